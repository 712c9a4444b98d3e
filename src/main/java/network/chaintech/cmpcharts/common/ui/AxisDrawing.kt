package network.chaintech.cmpcharts.common.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.sp

/**
 * The x axis: a line along the bottom edge.
 */
fun DrawScope.drawXAxis(color: Color, strokeWidth: Float) {
    drawLine(color, Offset(0f, size.height), Offset(size.width, size.height), strokeWidth)
}

/**
 * The y axis: a line along the left edge.
 */
fun DrawScope.drawYAxis(color: Color, strokeWidth: Float) {
    drawLine(color, Offset(0f, 0f), Offset(0f, size.height), strokeWidth)
}

/**
 * Horizontal and vertical grid lines every [padding] px, counted from the axes at the left and
 * bottom edges, which get no grid line of their own.
 */
fun DrawScope.drawGridLines(chartWidth: Float, chartHeight: Float, padding: Float, gridColor: Color) {
    if (padding <= 0f) return
    var x = padding
    while (x < chartWidth) {
        drawLine(gridColor, Offset(x, 0f), Offset(x, chartHeight), strokeWidth = 1f)
        x += padding
    }
    var y = chartHeight - padding
    while (y > 0f) {
        drawLine(gridColor, Offset(0f, y), Offset(chartWidth, y), strokeWidth = 1f)
        y -= padding
    }
}

/**
 * Value labels left of the y axis, each at its value's height: the smallest value at the bottom
 * edge, the largest at the top. A value that repeats is labelled once. Each label ends a quarter
 * of [paddingSize] left of the axis; when the widest is wider than the rest of the start inset
 * that ChartSurface leaves (twice [paddingSize]), all of them get a font small enough to fit it.
 */
fun DrawScope.drawYAxisLabels(
    labels: List<Float>,
    paddingSize: Float,
    axisLabelFontFamily: FontFamily? = null,
    textMeasurer: TextMeasurer
) {
    val minValue = labels.minOrNull() ?: return
    val maxValue = labels.max()
    val range = if (maxValue > minValue) maxValue - minValue else 1f
    val room = paddingSize * 7 / 4
    val style = axisLabelStyle(axisLabelFontFamily)
    val values = labels.distinct()
    var layouts = values.map { textMeasurer.measure(it.toString(), style) }
    val widest = layouts.maxOf { it.size.width }
    if (widest > room) {
        val fitted = style.copy(fontSize = style.fontSize * (room / widest))
        layouts = values.map { textMeasurer.measure(it.toString(), fitted) }
    }
    values.zip(layouts).forEach { (value, layout) ->
        val y = size.height - (value - minValue) / range * size.height
        drawText(layout, topLeft = Offset(-paddingSize / 4 - layout.size.width, y - layout.size.height / 2))
    }
}

/**
 * Labels under the bottom edge for charts with many points: every `itemCount / minLabelCount`-th
 * label, so at least [minLabelCount] of them spread over the width, each under the middle of its
 * point's slot.
 */
fun DrawScope.drawXAxisLabels(
    labels: List<String>,
    itemCount: Int,
    paddingSize: Float,
    minLabelCount: Int,
    axisLabelFontFamily: FontFamily? = null,
    textMeasurer: TextMeasurer
) {
    if (itemCount <= 0) return
    val step = (itemCount / minLabelCount.coerceAtLeast(1)).coerceAtLeast(1)
    val slotWidth = size.width / itemCount
    val shown = labels.indices.step(step).toList()
    shown.forEach { index ->
        drawXAxisLabels(
            currentXValue = labels[index],
            center = Offset(index * slotWidth + slotWidth / 2, size.height),
            stepsForXAxis = shown.size,
            padding = paddingSize,
            minLabelCount = minLabelCount,
            axisLabelFontFamily = axisLabelFontFamily,
            textMeasurer = textMeasurer
        )
    }
}

/**
 * One label under the bottom edge, centred under [center]'s x. It is cut with an ellipsis to the
 * width of one of [stepsForXAxis] equal steps, so neighbouring labels do not run into each other.
 * [minLabelCount] is for the list form above: here the caller labels every point.
 */
fun DrawScope.drawXAxisLabels(
    currentXValue: String,
    center: Offset,
    stepsForXAxis: Int,
    padding: Float,
    minLabelCount: Int,
    axisLabelFontFamily: FontFamily? = null,
    textMeasurer: TextMeasurer
) {
    val layout = textMeasurer.measure(
        text = currentXValue,
        style = axisLabelStyle(axisLabelFontFamily),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        constraints = Constraints(maxWidth = (size.width / stepsForXAxis.coerceAtLeast(1)).toInt().coerceAtLeast(0))
    )
    drawText(layout, topLeft = Offset(center.x - layout.size.width / 2, size.height + padding / 2))
}

private fun axisLabelStyle(fontFamily: FontFamily?) = TextStyle(fontFamily = fontFamily, fontSize = 12.sp)
