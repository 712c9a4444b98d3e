package network.chaintech.cmpcharts.ui.areachart.model

import androidx.compose.ui.graphics.Color

/**
 * One series of AreaChart: its values in order, and the colour of the region under them.
 */
data class AreaData(
    val points: List<Float>,
    val fillColor: Color
)
