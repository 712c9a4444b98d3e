/*
 * Draws an area chart in which every series is filled below its line on a single shared vertical
 * scale. AreaChart pools all series values to find one minimum and maximum, then passes that
 * pooled list to ChartSurface, which pads the box, draws y-axis labels behind it when enabled and
 * lays out the content. Inside, a Canvas writes its measured size into state, and drawBehind reads
 * that state to draw left and bottom axis lines. onDraw then fills one closed path per series.
 */
package network.chaintech.cmpcharts.ui.areachart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import network.chaintech.chartsLib.common.ComposeList
import network.chaintech.chartsLib.common.toComposeList
import network.chaintech.cmpcharts.common.model.AxisConfig
import network.chaintech.cmpcharts.common.model.ChartDefaults
import network.chaintech.cmpcharts.common.ui.drawYAxisLabels
import network.chaintech.cmpcharts.ui.areachart.model.AreaData

@Composable
fun AreaChart(
    areaData: ComposeList<AreaData>,
    modifier: Modifier = Modifier,
    axisConfig: AxisConfig = ChartDefaults.axisConfigDefaults(),
    padding: Dp = 16.dp
) {
    // Flattening pools every series, so the bounds span all of them; for example, series [2, 5]
    // and [1, 8] give min 1 and max 8.
    val yData = areaData.data
        .flatMap { it.points }
    // With no points at all, both bounds fall back to 0.
    val maxY = yData.maxOrNull() ?: 0f
    val minY = yData.minOrNull() ?: 0f

    // onSizeChanged writes these and the axis-line drawing reads them; until the first measurement
    // both are 0.
    var chartWidth by remember { mutableFloatStateOf(0f) }
    var chartHeight by remember { mutableFloatStateOf(0f) }
    val textMeasurer = rememberTextMeasurer()

    ChartSurface(
        padding = padding,
        modifier = modifier.fillMaxSize(),
        chartData = yData.toComposeList(),
        fontFamily = axisConfig.axisLabelFontFamily,
        content = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The canvas fills the surface's content area, and its size drives both the axes
                // and the series scaling.
                Canvas(
                    modifier = Modifier.fillMaxSize()
                        .background(Color.White)
                        .onSizeChanged { size ->
                            chartWidth = size.width.toFloat()
                            chartHeight = size.height.toFloat()
                        }
                        .drawBehind {
                            // Axis lines along the left and bottom edges of the measured chart area
                            val paddingPx = padding.toPx()
                            // Vertical axis runs along x = 0 from the top down to the measured
                            // height.
                            drawLine(
                                color = axisConfig.axisLineColor,
                                start = Offset(0f, 0f),
                                end = Offset(0f, chartHeight),
                                strokeWidth = axisConfig.axisLineThickness.toPx()
                            )
                            // Horizontal axis runs along the bottom and extends one padding
                            // (converted to px) past the measured width.
                            drawLine(
                                color = axisConfig.axisLineColor,
                                start = Offset(0f, chartHeight),
                                end = Offset(chartWidth + paddingPx, chartHeight),
                                strokeWidth = axisConfig.axisLineThickness.toPx()
                            )
                        },
                    onDraw = {
                        // Fill the area below each series, scaled between the smallest and largest value
                        val range = if (maxY - minY != 0f) maxY - minY else 1f
                        areaData.data.forEach { area ->
                            val points = area.points
                            // A series with no points draws nothing.
                            if (points.isEmpty()) return@forEach
                            // Points are spread across the full width, so 5 points on 400 px are
                            // 100 px apart. A single point gives a step of 0, so its path stays at
                            // x = 0.
                            val stepX = if (points.size > 1) size.width / (points.size - 1) else 0f
                            val path = Path().apply {
                                // Starting at the bottom-left corner lets the fill reach down to
                                // the baseline.
                                moveTo(0f, size.height)
                                // Each value maps to y = height - (value - min) / range * height.
                                // With min 1, max 8 (range 7) and height 700, the value 5 lands at
                                // 700 - 400 = 300. If all values are equal, range becomes 1 and
                                // every point sits at the bottom.
                                points.forEachIndexed { index, value ->
                                    lineTo(index * stepX, size.height - (value - minY) / range * size.height)
                                }
                                // Dropping to the baseline under the last point closes the shape
                                // along the bottom edge.
                                lineTo((points.size - 1) * stepX, size.height)
                                close()
                            }
                            // Series are drawn in list order, so later fills paint over earlier
                            // ones.
                            drawPath(path = path, color = area.fillColor)
                        }
                    }
                )
            }
        },
        textMeasurer = textMeasurer
    )
}

@Composable
fun <T> ChartSurface(
    padding: Dp,
    chartData: ComposeList<T>,
    modifier: Modifier = Modifier,
    axisConfig: AxisConfig = ChartDefaults.axisConfigDefaults(),
    content: @Composable () -> Unit = {},
    fontFamily: FontFamily? = null,
    textMeasurer: TextMeasurer
) {
    // Padding is twice the given value on start, top and bottom and once on end; 16 dp gives 32,
    // 32, 16 and 32.
    BoxWithConstraints(
        modifier = modifier
            .padding(padding * 2, padding * 2, padding, padding * 2)
            .drawBehind {
                if (axisConfig.showGridLabel) {
                    // chartData is cast to List<Float>, so label drawing expects float values;
                    // AreaChart supplies the pooled point values.
                    drawYAxisLabels(
                        labels = chartData.data as List<Float>,
                        paddingSize = padding.toPx(),
                        axisLabelFontFamily = fontFamily,
                        textMeasurer = textMeasurer
                    )
                }
            }.background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        // The supplied content is placed centered within the padded constraints.
        content()
    }
}
