package network.chaintech.cmpcharts.ui.wafflecharts.internal.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import network.chaintech.cmpcharts.ui.wafflecharts.config.LegendPosition

/**
 * Stacks the legend above or below the chart, at the start, centre or end of the width as
 * [legendPosition] says. The legend gets the modifier that aligns it, and its room first: the
 * chart takes what height is left.
 */
@Composable
internal fun WaffleChartLayout(
    modifier: Modifier,
    legendPosition: LegendPosition,
    legendContent: @Composable (Modifier) -> Unit,
    chartContent: @Composable () -> Unit
) {
    val legendAlignment = when (legendPosition) {
        LegendPosition.TopStart, LegendPosition.BottomStart -> Alignment.Start
        LegendPosition.TopCenter, LegendPosition.BottomCenter -> Alignment.CenterHorizontally
        LegendPosition.TopEnd, LegendPosition.BottomEnd -> Alignment.End
    }
    val legendOnTop = legendPosition in setOf(LegendPosition.TopStart, LegendPosition.TopCenter, LegendPosition.TopEnd)
    Column(modifier = modifier) {
        if (legendOnTop) legendContent(Modifier.align(legendAlignment))
        Box(Modifier.weight(1f, fill = false)) { chartContent() }
        if (!legendOnTop) legendContent(Modifier.align(legendAlignment))
    }
}
