/*
 * Draws a polar area chart on a Compose Canvas from a PolarAreaChartConfig. It first draws evenly
 * spaced scale rings, each with an optional value label. It then draws one wedge per entry: every
 * wedge spans an equal angle, and its radius is the entry's value as a fraction of maxValue.
 * Wedges begin at twelve o'clock and run clockwise. Each wedge can carry a centred value label
 * inside it and a category label outside the outer ring. All geometry is recomputed from the
 * canvas size on every draw pass.
 */
package network.chaintech.cmpcharts.ui.polarareachart

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import network.chaintech.cmpcharts.ui.piechart.utils.toRadians
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun PolarAreaChart(
    modifier: Modifier = Modifier,
    config: PolarAreaChartConfig
) {
    // Remembered across recompositions so every label can be measured before drawing, which is
    // needed to centre or offset it.
    val textMeasurer = rememberTextMeasurer()

    Canvas(modifier = modifier) {
        // The outer radius is 40% of the shorter side, which leaves a margin for the outside
        // labels; a 400x300 canvas gives 300 / 2.5 = 120.
        val radius = size.minDimension / 2.5f
        val center = Offset(size.width / 2, size.height / 2)
        // Every entry gets the same angle whatever its value; four entries give 90 degrees each.
        val anglePerSlice = 360f / config.entries.size

        val scaleSteps = config.polarChartScaleConfig.scaleSteps

        // Rings sit at equal radial steps: with 4 steps and radius 120 they fall at 30, 60, 90 and
        // 120. A step count below 1 makes the range empty, so no rings are drawn.
        for (step in 1..scaleSteps) {
            val scaleRadius = (radius / scaleSteps) * step

            drawCircle(
                color = config.polarChartScaleConfig.scaleColor,
                radius = scaleRadius,
                center = center,
                style = Stroke(width = config.polarChartScaleConfig.scaleStrokeWidth.toPx())
            )

            if (config.showScaleLabels) {
                // A ring's label is the matching fraction of maxValue, truncated by toInt;
                // maxValue 100 with 4 steps gives 25, 50, 75 and 100.
                val scaleValue = (config.maxValue / scaleSteps) * step
                val scaleText = "${scaleValue.toInt()}${config.scaleLabelSuffix}"

                val scaleLabel = AnnotatedString(scaleText)
                val labelStyle = config.scaleTextStyle ?: TextStyle()
                val labelLayout = textMeasurer.measure(
                    text = scaleLabel,
                    style = labelStyle
                )

                // The label sits 5dp right of the vertical centre line and just above the ring's
                // top edge, lifted by half its height plus 5dp.
                drawText(
                    textMeasurer = textMeasurer,
                    text = scaleLabel,
                    topLeft = Offset(
                        x = center.x + 5.dp.toPx(),
                        y = center.y - scaleRadius - labelLayout.size.height / 2 - 5.dp.toPx()
                    ),
                    style = labelStyle
                )
            }
        }

        // Draw slices
        config.entries.forEachIndexed { index, entry ->
            val sweepAngle = anglePerSlice
            // Slice radius scales linearly with value, so value 50 with maxValue 100 and radius
            // 120 gives 60. Values above maxValue reach past the outer ring.
            val sliceRadius = (entry.value / config.maxValue) * radius
            // drawArc measures 0 degrees at three o'clock, so subtracting 90 starts the first
            // wedge at twelve o'clock; with 90-degree wedges, index 1 starts at 0.
            val startAngle = index * anglePerSlice - 90f

            // A gradient takes precedence over a plain colour. The gradient is centred on the
            // chart so it runs from the centre out to this wedge's edge.
            entry.style.brushColors?.let { brushColors ->
                val brush = Brush.radialGradient(
                    colors = brushColors,
                    center = center,
                    radius = sliceRadius
                )
                // The bounding square is centred on the chart centre, and useCenter closes the arc
                // into a filled wedge.
                drawArc(
                    brush = brush,
                    startAngle = startAngle,
                    sweepAngle = sweepAngle,
                    useCenter = true,
                    topLeft = Offset(center.x - sliceRadius, center.y - sliceRadius),
                    size = Size(sliceRadius * 2, sliceRadius * 2),
                    alpha = entry.style.alpha,
                    style = Fill
                )
            } ?: run {

                // Without brush colours the wedge uses its colour, or gray when none is set.
                drawArc(
                    color = entry.style.color ?: Color.Gray,
                    startAngle = startAngle,
                    sweepAngle = sweepAngle,
                    useCenter = true,
                    topLeft = Offset(center.x - sliceRadius, center.y - sliceRadius),
                    size = Size(sliceRadius * 2, sliceRadius * 2),
                    alpha = entry.style.alpha,
                    style = Fill
                )
            }

            // Draw value inside slice
            if (config.showValueLabels) {
                // The label sits on the wedge's middle angle, converted for cos and sin; screen y
                // grows downward, so a positive sine places it below the centre.
                val labelAngle = toRadians(startAngle + sweepAngle / 2)
                // 70% of the slice radius keeps the value inside its own wedge.
                val labelRadius = sliceRadius * 0.7f
                val labelOffset = Offset(
                    center.x + labelRadius * cos(labelAngle).toFloat(),
                    center.y + labelRadius * sin(labelAngle).toFloat()
                )

                val valueLabel = AnnotatedString(entry.value.toString())
                val valueStyle = config.sliceValueTextStyle ?: TextStyle()

                val labelLayout = textMeasurer.measure(
                    text = valueLabel,
                    style = valueStyle
                )

                // Subtracting half the measured width and height centres the text on the computed
                // point.
                drawText(
                    textMeasurer = textMeasurer,
                    text = valueLabel,
                    topLeft = Offset(
                        x = labelOffset.x - labelLayout.size.width / 2,
                        y = labelOffset.y - labelLayout.size.height / 2
                    ),
                    style = valueStyle
                )
            }

            // Draw label outside slice
            if (config.showCategoryLabels) {
                val labelAngle = toRadians(startAngle + sweepAngle / 2)
                // Category labels sit just beyond the outer ring, whatever the slice's own length.
                val labelRadius = radius + config.labelPadding.toPx()
                val labelOffset = Offset(
                    center.x + labelRadius * cos(labelAngle).toFloat(),
                    center.y + labelRadius * sin(labelAngle).toFloat()
                )

                val categoryLabel = AnnotatedString(entry.label)
                val labelStyle = config.sliceLabelTextStyle ?: TextStyle()

                val labelLayout = textMeasurer.measure(
                    text = categoryLabel,
                    style = labelStyle
                )

                drawText(
                    textMeasurer = textMeasurer,
                    text = categoryLabel,
                    topLeft = Offset(
                        x = labelOffset.x - labelLayout.size.width / 2,
                        y = labelOffset.y - labelLayout.size.height / 2
                    ),
                    style = labelStyle
                )
            }
        }
    }
}
