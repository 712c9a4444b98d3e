/*
 * Draws one waffle chart legend entry as a row holding an optional colour swatch and the part's
 * label, with sizes, gaps and text style taken from the legend config.
 */
package network.chaintech.cmpcharts.ui.wafflecharts.internal.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import network.chaintech.cmpcharts.ui.wafflecharts.config.WaffleLegendConfig
import network.chaintech.cmpcharts.ui.wafflecharts.config.WafflePart

@Composable
fun LegendItem(
    part: WafflePart,
    config: WaffleLegendConfig,
    modifier: Modifier = Modifier
) {
    // Each item gets half of itemSpacing above and below, so two stacked items sit a full
    // itemSpacing apart, e.g. 8.dp gives 4.dp on each side.
    Row(
        modifier = modifier.padding(vertical = config.itemSpacing / 2),
        horizontalArrangement = Arrangement.spacedBy(config.iconSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A part with a null color gets no swatch, and the label starts at the row's leading edge
        // with no icon gap.
        part.color?.let { color ->
            Box(
                modifier = Modifier
                    .size(config.iconSize)
                    .clip(RoundedCornerShape(2.dp))
                    .background(color)
            )
        }

        // With showValues on, the label joins name and value with a colon, e.g. "Rent: 40".
        Text(
            text = if (config.showValues) {
                "${part.name}: ${part.value}"
            } else {
                part.name
            },
            style = config.textStyle
        )
    }
}
