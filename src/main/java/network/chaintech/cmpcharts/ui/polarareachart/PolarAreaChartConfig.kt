package network.chaintech.cmpcharts.ui.polarareachart

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * @param entries One wedge each, in clockwise order from 12 o'clock.
 * @param polarChartScaleConfig The scale rings.
 * @param maxValue The value that reaches the outer ring.
 * @param showScaleLabels Labels each ring with its value.
 * @param scaleLabelSuffix Put after each scale label's value, such as "%".
 * @param scaleTextStyle Style of the scale labels; null for the default.
 * @param showValueLabels Writes each entry's value inside its wedge.
 * @param sliceValueTextStyle Style of the value labels; null for the default.
 * @param showCategoryLabels Writes each entry's label outside the outer ring.
 * @param labelPadding Distance of the category labels from the outer ring.
 * @param sliceLabelTextStyle Style of the category labels; null for the default.
 */
data class PolarAreaChartConfig(
    val entries: List<PolarAreaEntry>,
    val polarChartScaleConfig: PolarChartScaleConfig = PolarChartScaleConfig(),
    val maxValue: Float,
    val showScaleLabels: Boolean = true,
    val scaleLabelSuffix: String = "",
    val scaleTextStyle: TextStyle? = null,
    val showValueLabels: Boolean = true,
    val sliceValueTextStyle: TextStyle? = null,
    val showCategoryLabels: Boolean = true,
    val labelPadding: Dp = 16.dp,
    val sliceLabelTextStyle: TextStyle? = null
)

/**
 * One wedge: its [value] sets its radius, [label] names it.
 */
data class PolarAreaEntry(
    val value: Float,
    val label: String,
    val style: PolarAreaSliceStyle = PolarAreaSliceStyle()
)

/**
 * @param brushColors Colours of a radial gradient from the centre out; when set, [color] is not
 * used.
 * @param color Fill of the wedge; gray when neither this nor [brushColors] is set.
 * @param alpha Opacity of the fill.
 */
data class PolarAreaSliceStyle(
    val brushColors: List<Color>? = null,
    val color: Color? = null,
    val alpha: Float = 1f
)

/**
 * @param scaleSteps Number of evenly spaced rings, the last one at maxValue.
 * @param scaleColor Colour of the rings.
 * @param scaleStrokeWidth Width of the rings.
 */
data class PolarChartScaleConfig(
    val scaleSteps: Int = 4,
    val scaleColor: Color = Color.LightGray,
    val scaleStrokeWidth: Dp = 1.dp
)
