/*
 * Holds immutable legend settings: its position, icon size, the gaps around icons and between
 * items, text style, and whether values are shown.
 */
package network.chaintech.cmpcharts.ui.wafflecharts.config

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class WaffleLegendConfig(
    val position: LegendPosition = LegendPosition.BottomCenter,
    val iconSize: Dp = 12.dp,
    val iconSpacing: Dp = 8.dp,
    val itemSpacing: Dp = 4.dp,
    val textStyle: TextStyle = TextStyle.Default,
    val showValues: Boolean = false
)
