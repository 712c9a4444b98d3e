/*
 * Two composables paint axis labels behind a padded white box and then place caller content
 * centered inside it. The first overload takes a ChartDataCollection and can draw both X labels
 * (from xValue) and Y labels (from yValue). The second takes a generic ComposeList, treats its
 * data as floats and draws Y labels only. Both gate labels on axisConfig.showGridLabel and share
 * one remembered TextMeasurer per call site.
 */
package network.chaintech.cmpcharts.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp

import network.chaintech.chartsLib.common.ChartDataCollection
import network.chaintech.chartsLib.common.ComposeList
import network.chaintech.chartsLib.common.minYValue
import network.chaintech.cmpcharts.common.model.AxisConfig
import network.chaintech.cmpcharts.common.model.ChartDefaults
import network.chaintech.cmpcharts.common.ui.drawXAxisLabels
import network.chaintech.cmpcharts.common.ui.drawYAxisLabels

@Composable
fun ChartSurface(
    padding: Dp,
    chartData: ChartDataCollection,
    modifier: Modifier = Modifier,
    axisConfig: AxisConfig = ChartDefaults.axisConfigDefaults(),
    content: @Composable () -> Unit = {},
) {
    // Remembered so every redraw of drawBehind reuses the same measurer instead of creating one
    // per frame.
    val textMeasurer = rememberTextMeasurer()
    // Padding comes before drawBehind and background, so both share the inset bounds. The labels
    // are painted first and the white fill after them.
    BoxWithConstraints(
        modifier = modifier
            .padding(
                start = padding * 2,
                top = padding * 2,
                end = padding,
                bottom = padding * 2
            )
            .drawBehind {
                // X-axis labels are only drawn once there are at least 14 points
                if(chartData.data.size >= 14 && axisConfig.showGridLabel) {
                    // paddingSize is a single padding in pixels, even though the start, top and
                    // bottom insets are twice that.
                    drawXAxisLabels(
                        labels = chartData.data.map { it.xValue },
                        itemCount = chartData.data.size,
                        paddingSize = padding.toPx(),
                        minLabelCount = axisConfig.minLabelCount,
                        axisLabelFontFamily = axisConfig.axisLabelFontFamily,
                        textMeasurer = textMeasurer
                    )
                }
                if (axisConfig.showGridLabel) {
                    // A zero is prepended when every value is positive, so the Y labels reach down
                    // to 0. For example, values [3, 5, 8] become [0, 3, 5, 8], while [-2, 4] stay
                    // unchanged.
                    val items =
                        if (minYValue(chartData) > 0f) listOf(0f) + chartData.data.map { it.yValue } else chartData.data.map { it.yValue }
                    drawYAxisLabels(
                        labels = items,
                        paddingSize = padding.toPx(),
                        axisLabelFontFamily = axisConfig.axisLabelFontFamily,
                        textMeasurer = textMeasurer
                    )
                }
            }
            .background(Color.White),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        // Because min constraints are not propagated, the content may be smaller than the box and
        // is centered in it.
        content()
    }
}

@Composable
fun <T> ChartSurface(
    padding: Dp,
    chartData: ComposeList<T>,
    modifier: Modifier = Modifier,
    axisConfig: AxisConfig = ChartDefaults.axisConfigDefaults(),
    content: @Composable () -> Unit = {},
) {
    val textMeasurer = rememberTextMeasurer()
    BoxWithConstraints(
        modifier = modifier
            .padding(
                start = padding * 2,
                top = padding * 2,
                end = padding,
                bottom = padding * 2
            )
            .drawBehind {
                // This overload draws no X labels, whatever the point count.
                if (axisConfig.showGridLabel) {
                    val items =
                      chartData.data as List<Float>
                    // No font family is passed here, so drawYAxisLabels falls back to its default.
                    drawYAxisLabels(
                        labels = items,
                        paddingSize = padding.toPx(),
                        textMeasurer = textMeasurer
                    )
                }
            }
            .background(Color.White),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        content()
    }
}
