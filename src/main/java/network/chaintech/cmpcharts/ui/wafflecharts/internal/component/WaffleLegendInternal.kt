/*
 * Builds the waffle chart's legend by turning each triple into a WafflePart and passing it, with
 * one shared config, to LegendItem.
 */
package network.chaintech.cmpcharts.ui.wafflecharts.internal.component

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import network.chaintech.cmpcharts.ui.wafflecharts.config.WaffleLegendConfig
import network.chaintech.cmpcharts.ui.wafflecharts.config.WafflePart

/**
 * The legend: one [LegendItem] per (name, colour, value), stacked in order.
 */
@Composable
internal fun WaffleLegendInternal(
    parts: List<Triple<String, Color, Int>>,
    config: WaffleLegendConfig,
    modifier: Modifier = Modifier
) {
    // The modifier goes on the column, so alignment or padding applies to the legend as a whole.
    Column(modifier = modifier) {
        // WafflePart takes name, value, then colour, so the triple's order is changed here; an
        // empty list gives an empty column.
        parts.forEach { (name, color, value) ->
            LegendItem(part = WafflePart(name, value, color), config = config)
        }
    }
}
