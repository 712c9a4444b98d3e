package network.chaintech.cmpcharts.common.model

import androidx.compose.ui.graphics.Color

/**
 * @param backgroundColors Fill behind the chart's content.
 * @param contentColor Colour of the drawn data, such as PointChart's points.
 */
data class ChartColors(
    val backgroundColors: Color,
    val contentColor: Color
)
