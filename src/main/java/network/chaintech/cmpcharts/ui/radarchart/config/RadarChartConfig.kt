package network.chaintech.cmpcharts.ui.radarchart.config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * @param radarSegmentsLabels One label per axis, clockwise from the top.
 * @param sideLength Number of axes of the web.
 * @param scaleStepsCount Number of rings of the web; at least 2, for the scale labels.
 * @param maxScaleValue The value of the top scale label, one ring inside the outer ring.
 * @param scaleUnit Put after each scale label's value.
 * @param maxLabelWidth Room kept outside the web for the axis labels.
 * @param labelTextStyle Style of the axis labels; null for the default.
 * @param scaleTextStyle Style of the scale labels; null for the default.
 * @param radarChartLineStyle How the web's lines are drawn.
 * @param radarChartDataSet The data sets, drawn in order; each has one value per axis.
 */
data class RadarChartConfig(
    val radarSegmentsLabels: List<String>,
    val sideLength: Int = radarSegmentsLabels.size,
    val scaleStepsCount: Int = 5,
    val maxScaleValue: Double,
    val scaleUnit: String = "",
    val maxLabelWidth: Dp = 40.dp,
    val labelTextStyle: TextStyle? = null,
    val scaleTextStyle: TextStyle? = null,
    val radarChartLineStyle: RadarChartLineStyle = RadarChartLineStyle(),
    val radarChartDataSet: List<RadarChartDataSet>
)

/**
 * @param strokeWidth Width of the web's lines, in px.
 */
data class RadarChartLineStyle(
    val color: Color = Color.Gray,
    val strokeWidth: Float = 1f,
    val strokeCap: StrokeCap = StrokeCap.Round
)
