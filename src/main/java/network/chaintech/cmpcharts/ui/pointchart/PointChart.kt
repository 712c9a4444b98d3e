/*
 * Draws a scatter chart of a ChartDataCollection as circles inside a ChartSurface, with optional
 * axes, grid lines and x-axis labels. onSizeChanged stores the canvas size in remembered float
 * state, and xScale, yScale and pointBound are derived from it on the next composition. A
 * remembered lambda draws the axes and grid behind the canvas. The canvas then maps each point to
 * an offset, clamps its circle vertically and draws it filled or stroked.
 */
package network.chaintech.cmpcharts.ui.pointchart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import network.chaintech.chartsLib.common.ChartDataCollection
import network.chaintech.chartsLib.common.maxYValue
import network.chaintech.chartsLib.common.minYValue
import network.chaintech.cmpcharts.common.ChartSurface
import network.chaintech.cmpcharts.common.extensions.chartDataToOffset
import network.chaintech.cmpcharts.common.model.AxisConfig
import network.chaintech.cmpcharts.common.model.ChartColors
import network.chaintech.cmpcharts.common.model.ChartDefaults
import network.chaintech.cmpcharts.common.ui.drawGridLines
import network.chaintech.cmpcharts.common.ui.drawXAxis
import network.chaintech.cmpcharts.common.ui.drawXAxisLabels
import network.chaintech.cmpcharts.common.ui.drawYAxis
import network.chaintech.cmpcharts.ui.pointchart.config.PointType

@Composable
public fun PointChart(
    dataCollection: ChartDataCollection,
    modifier: Modifier = Modifier,
    padding: Dp = 16.dp,
    pointType: PointType = PointType.Stroke(),
    axisConfig: AxisConfig = ChartDefaults.axisConfigDefaults(),
    radiusScale: Float = 0.02f,
    chartColors: ChartColors = ChartDefaults.colorDefaults(),
) {
    val points = dataCollection.data
    val textMeasurer = rememberTextMeasurer()
    // All three start at 0, so circles have radius 0 until onSizeChanged stores the measured size
    // and the state change recomposes with real values.
    var chartWidth: Float by remember { mutableFloatStateOf(0f) }
    var chartHeight: Float by remember { mutableFloatStateOf(0f) }
    var pointBound: Float by remember { mutableFloatStateOf(0f) }
    // Horizontal pixels per data index, e.g. width 600 with 12 points gives 50 px per point.
    val xScale = chartWidth / points.size
    // Vertical pixels per data unit across the full y range, e.g. height 400 with y from 10 to 50
    // gives 10 px per unit. Equal values count as a range of 1, as in AreaChart, and stand at the
    // bottom.
    val yScale = chartHeight / (maxYValue(dataCollection).minus(minYValue(dataCollection)).takeIf { it != 0f } ?: 1f)
    ChartSurface(
        padding = padding,
        chartData = dataCollection,
        modifier = modifier,
        axisConfig = axisConfig,
    ) {
        // The lowest y value is shifted to the bottom edge, so values are measured upward from it.
        val minYValue = minYValue(dataCollection)
        Canvas(
            modifier = Modifier
                .background(chartColors.backgroundColors)
                .fillMaxSize()
                .onSizeChanged { size ->
                    chartWidth = size.width.toFloat()
                    chartHeight = size.height.toFloat()
                    // size.width is an Int divided by a Float, giving a fractional bound, e.g.
                    // width 600 with 10 points gives 600 / 12 = 50.
                    pointBound = (size.width / (points.size * 1.2f))
                }
                .drawBehind(
                    remember<DrawScope.() -> Unit>(axisConfig, padding) {
                        {
                            if (axisConfig.showAxes) {
                                drawYAxis(axisConfig.axisColor, axisConfig.axisStroke)
                                drawXAxis(axisConfig.axisColor, axisConfig.axisStroke)
                            }
                            if (axisConfig.showGridLines) {
                                drawGridLines(chartWidth, chartHeight, padding.toPx(), axisConfig.gridColor)
                            }
                        }
                    },
                ),
        ) {
            // Scale the circle radius based on chart width
            val actualRadius = chartWidth * radiusScale
            // Points are placed by list index, not by their xValue, so the spacing is even
            // whatever the x data holds.
            points.forEachIndexed { index, currentPoint ->
                val center =
                    chartDataToOffset(
                        xPosition = index,
                        pointBound = pointBound,
                        size = size,
                        yValue = currentPoint.yValue,
                        xScale = xScale,
                    )

                var xPos = center.x
                // Inverts the axis because canvas y grows downward, e.g. height 400, min 10,
                // yScale 10 and value 30 give 400 - 200 = 200.
                val yPos = chartHeight - (currentPoint.yValue - minYValue) * yScale

                xPos = xPos.coerceIn(center.x - (actualRadius / 2f), center.x + (actualRadius / 2f))
                // Keeps the whole circle inside the chart vertically, so points at the y extremes
                // are not cut in half. A chart too short for the circle keeps it at the top.
                val adjustedY = yPos.coerceAtMost(chartHeight - actualRadius).coerceAtLeast(actualRadius)

                // Only PointType.Stroke draws an outline with its own width; any other PointType
                // falls back to a filled circle.
                val drawStyle =
                    if (pointType is PointType.Stroke) {
                        Stroke(pointType.strokeWidth)
                    } else {
                        Fill
                    }

                // The circle takes its y from the local mapping above, not from center.y; center
                // supplies the x and is passed to the labels.
                drawCircle(
                    color = chartColors.contentColor,
                    radius = actualRadius,
                    center = Offset(xPos, adjustedY),
                    style = drawStyle,
                )

                // Labels are drawn only for 13 points or fewer; with 14 or more, no x labels
                // appear at all. Each label is placed from that point's center.
                if (points.size < 14) {
                    drawXAxisLabels(
                        currentXValue = currentPoint.xValue,
                        center = center,
                        stepsForXAxis = points.size,
                        padding = padding.toPx(),
                        minLabelCount = axisConfig.minLabelCount,
                        axisLabelFontFamily = axisConfig.axisLabelFontFamily,
                        textMeasurer = textMeasurer,
                    )
                }
            }
        }
    }
}
