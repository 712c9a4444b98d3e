package network.chaintech.cmpcharts.ui.wafflecharts.config

import androidx.compose.material3.TooltipAnchorPosition
import androidx.compose.runtime.Composable

/**
 * The tooltip shown over a hovered tile.
 *
 * @param position Where the tooltip stands against the grid.
 * @param customContent Drawn in place of the text for the hovered tile's part, when set.
 * @param showPartName Writes the part's name.
 * @param showPartValue Writes the part's value.
 */
data class TooltipConfig(
    val position: TooltipAnchorPosition = TooltipAnchorPosition.Above,
    val customContent: (@Composable (WafflePart) -> Unit)? = null,
    val showPartName: Boolean = true,
    val showPartValue: Boolean = true
)
