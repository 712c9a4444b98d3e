package network.chaintech.cmpcharts.ui.radarchart.config

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * One polygon of a radar chart: one value per axis, in the order of the axes.
 */
data class RadarChartDataSet(
    val data: List<Double>,
    val style: RadarChartDataSetStyle
)

/**
 * @param borderColor Colour of the polygon's outline.
 * @param strokeWidth Width of the outline, in px.
 * @param brush Fill of the polygon; when set, [color] is not used.
 * @param color Fill of the polygon when there is no [brush]; black when neither is set.
 * @param colorAlpha Opacity of the fill.
 */
data class RadarChartDataSetStyle(
    val borderColor: Color,
    val strokeWidth: Float = 2f,
    val brush: Brush? = null,
    val color: Color? = null,
    val colorAlpha: Float = 0.5f
)
