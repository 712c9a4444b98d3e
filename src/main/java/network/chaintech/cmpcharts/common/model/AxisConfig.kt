package network.chaintech.cmpcharts.common.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp

/**
 * How the axes, their labels and the grid are drawn; [ChartDefaults.axisConfigDefaults] gives the
 * defaults.
 *
 * @param showGridLabel Draws the value labels of the axes.
 * @param minLabelCount The fewest x labels shown when a chart has too many points to label each.
 * @param axisLabelFontFamily Font of the axis labels; null for the default font.
 * @param axisLineColor Colour of the axis lines that AreaChart draws.
 * @param axisLineThickness Width of the axis lines that AreaChart draws.
 * @param showAxes Draws the axis lines of PointChart.
 * @param axisColor Colour of the axis lines of PointChart.
 * @param axisStroke Width of the axis lines of PointChart, in px.
 * @param showGridLines Draws the grid behind the points.
 * @param gridColor Colour of the grid lines.
 */
data class AxisConfig(
    val showGridLabel: Boolean,
    val minLabelCount: Int,
    val axisLabelFontFamily: FontFamily?,
    val axisLineColor: Color,
    val axisLineThickness: Dp,
    val showAxes: Boolean,
    val axisColor: Color,
    val axisStroke: Float,
    val showGridLines: Boolean,
    val gridColor: Color
)
