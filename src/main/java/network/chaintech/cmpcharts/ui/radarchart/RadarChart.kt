/*
 * Draws a radar chart on a Compose Canvas. The net is sized from the smaller canvas side; spokes
 * and rings are drawn first, then one filled polygon per data set, then scale values and axis
 * labels on top. getRadarNetPlottingPoints does the shared trigonometry, and
 * plotRadarChartSections draws from it and passes the first spoke's ring points and the label
 * anchors on to drawOuterLabelsAndScale. Every angle starts at -π/2 and grows clockwise in screen
 * coordinates, so net axes, polygon corners and labels line up only when each data list has
 * sideLength values.
 */
package network.chaintech.cmpcharts.ui.radarchart

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import network.chaintech.cmpcharts.ui.radarchart.config.RadarChartConfig
import network.chaintech.cmpcharts.ui.radarchart.config.RadarChartDataSet
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun RadarChart(
    modifier: Modifier,
    radarChartConfig: RadarChartConfig
) {

    // The measurer is remembered so it survives recomposition; it is used both to draw text and to
    // measure label widths for centering.
    val textMeasurer = rememberTextMeasurer()
    Canvas(
        modifier = modifier
    ) {
        // The chart is fitted to the shorter side so the circle never overflows the canvas.
        val smallerDimension =
            if (size.height > size.width) size.width else size.height
        // The net radius leaves a margin of maxLabelWidth plus a 5-pixel gap (the Int is read as
        // pixels, converted to Dp and back) for the axis labels.
        val radius = (smallerDimension / 2) - (radarChartConfig.maxLabelWidth.toPx()
            .plus(5.toDp().toPx()))
        // Label anchors sit halfway into that margin. For example, with a 400 px short side and a
        // 60 px label width, the net radius is 135 and labels are centred at 170.
        val labelPlotRadius = (smallerDimension / 2) - (radarChartConfig.maxLabelWidth.toPx()) / 2



        // The net is drawn here, before the data sets, so the polygons paint over the grid lines.
        val (segmentEndPoint, labelPlottingPoints) = plotRadarChartSections(
            radarChartConfig = radarChartConfig,
            dimensionSize = size, radius, labelPlotRadius
        )

        // Data sets are drawn in list order, so later sets cover earlier ones where they overlap.
        radarChartConfig.radarChartDataSet.forEach { radarChartDataSet ->
            drawRadarChartOuterShapes(
                radarChartDataSet = radarChartDataSet,
                radius = radius,
                scalarValue = radarChartConfig.maxScaleValue,
                center = Offset(x = (size.width / 2), y = (size.height / 2)),
                scaleStepsCount = radarChartConfig.scaleStepsCount
            )

        }

        // Text is drawn last so scale values and labels stay above both the grid and the filled
        // polygons.
        drawOuterLabelsAndScale(
            chartLabelTextStyle = radarChartConfig.labelTextStyle,
            scaleLabelTextStyle = radarChartConfig.scaleTextStyle,
            labelTextMeasurer = textMeasurer,
            radarLabelTexts = radarChartConfig.radarSegmentsLabels,
            labelUnit = radarChartConfig.scaleUnit,
            scaleStepsCount = radarChartConfig.scaleStepsCount,
            maxScaleValue = radarChartConfig.maxScaleValue,
            segmentEndpointsOffset = segmentEndPoint,
            labelPlottingPointOffset = labelPlottingPoints
        )

    }


}


/**
 * Angles are in radians. Because screen y grows downward, -π/2 gives the point straight above the
 * center.
 */
private fun getCirclePointsOffset(
    center: Offset,
    radius: Float,
    angle: Double
): Offset {
    return Offset(
        center.x + radius * cos(angle).toFloat(),
        center.y + radius * sin(angle).toFloat()
    )
}

/**
 * Returns one corner per value, with value i on axis i, at a distance proportional to value
 * divided by scaleValue.
 */
fun getPolygonShapeEndPoints(
    values: List<Double>,
    radius: Float,
    scaleValue: Double,
    center: Offset,
    scaleStepsCount: Int
): List<Offset> {
    val scaleEndpoints = ArrayList<Offset>()
    val angleBetweenLines = (2 * PI) / values.size
    val angleOfFirstLine = 0 * angleBetweenLines
    // Rotate by -90° so the first axis points straight up
    val offsetAngle = (-PI / 2) - angleOfFirstLine

    values.forEachIndexed { index, _ ->
        val angle = offsetAngle + (index * angleBetweenLines)
        // Full scale maps to one ring step inside the outer ring, where drawOuterLabelsAndScale
        // prints maxScaleValue. For example, with radius 100 and 5 steps, shapeRadius is 80, so a
        // value of 50 against a scale of 100 lands at 40.
        val shapeRadius = radius - (radius / scaleStepsCount)
        val scaleRadius = (values[index] / scaleValue) * shapeRadius
        val shapeEndPoint = getCirclePointsOffset(
            center = center,
            radius = scaleRadius.toFloat(),
            angle = angle
        )
        scaleEndpoints.add(
            shapeEndPoint
        )
    }
    return scaleEndpoints
}

/**
 * Expects at least one corner and throws on an empty list. The first lineTo revisits the start
 * point, and close() adds the closing edge.
 */
private fun drawRadarOutlines(
    path: Path, polygonCorners: List<Offset>
) {
    path.apply {
        moveTo(polygonCorners[0].x, polygonCorners[0].y)
        polygonCorners.forEach {
            lineTo(it.x, it.y)
        }
        close()
    }
}


/**
 * Fills the polygon with the brush when one is set, otherwise with the solid color, defaulting to
 * black.
 */
fun DrawScope.drawRadarChartOuterShapes(
    radarChartDataSet: RadarChartDataSet,
    radius: Float,
    scalarValue: Double,
    center: Offset,
    scaleStepsCount: Int
) {
    val polygonEndPoints = getPolygonShapeEndPoints(
        values = radarChartDataSet.data,
        radius = radius,
        scaleValue = scalarValue,
        center = center,
        scaleStepsCount = scaleStepsCount
    )

    val path = Path()
    drawRadarOutlines(path = path, polygonCorners = polygonEndPoints)

    // The stroke is drawn before the fill, so the fill covers the inner half of the border line.
    drawPath(
        path = path,
        color = radarChartDataSet.style.borderColor,
        style = Stroke(width = radarChartDataSet.style.strokeWidth)
    )

    if (radarChartDataSet.style.brush == null) {
        drawPath(
            path = path,
            color = radarChartDataSet.style.color ?: Color(0xFF000000),
            alpha = radarChartDataSet.style.colorAlpha,
            style = Fill
        )
    } else {
        drawPath(
            path = path,
            brush = radarChartDataSet.style.brush,
            alpha = radarChartDataSet.style.colorAlpha,
            style = Fill
        )
    }
}


/**
 * Draws the spokes and the ring segments. It returns the first spoke's ring points and the label
 * anchors, which are used for text placement.
 */
fun DrawScope.plotRadarChartSections(
    radarChartConfig: RadarChartConfig,
    dimensionSize: Size,
    radius: Float,
    labelPlotRadius: Float
): Pair<List<Offset>, List<Offset>> {
    // Destructuring a List relies on position, so these names must stay in the same order as the
    // listOf in getRadarNetPlottingPoints.
    val (
        offsetEndPoints,
        startPointOffset,
        endPointOffset,
        segmentEndpointsOffset,
        labelPlottingPointOffset
    ) = getRadarNetPlottingPoints(
        labelPlotRadius = labelPlotRadius,
        lineLength = radius,
        dimensionSize = dimensionSize,
        segmentCount = radarChartConfig.sideLength,
        scaleSteps = radarChartConfig.scaleStepsCount
    )
    offsetEndPoints.forEachIndexed { _, offset ->
        print("offsetEndPoint: $offset")
        drawLine(
            color = radarChartConfig.radarChartLineStyle.color,
            start = center,
            end = offset,
            strokeWidth = radarChartConfig.radarChartLineStyle.strokeWidth,
            cap = radarChartConfig.radarChartLineStyle.strokeCap
        )
        (startPointOffset.indices).forEach {
            // startPointOffset and endPointOffset are parallel lists; each index is one straight
            // ring edge from one spoke to the next.
            drawLine(
                color = radarChartConfig.radarChartLineStyle.color,
                start = startPointOffset[it],
                end = endPointOffset[it],
                strokeWidth = radarChartConfig.radarChartLineStyle.strokeWidth,
                cap = radarChartConfig.radarChartLineStyle.strokeCap
            )
        }
    }
    return Pair(
        segmentEndpointsOffset,
        labelPlottingPointOffset
    )
}

/**
 * Returns five lists: spoke tips, ring edge starts, ring edge ends, the first spoke's ring points
 * and the label anchors.
 */
private fun getRadarNetPlottingPoints(
    labelPlotRadius: Float,
    lineLength: Float,
    dimensionSize: Size,
    segmentCount: Int,
    scaleSteps: Int
): List<List<Offset>> {
    val center = Offset(
        x = dimensionSize.width / 2,
        y = dimensionSize.height / 2
    )
    val angleBetweenLines = (2 * PI) / segmentCount
    val offsetAngle = ((-PI) / 2) - (0 * angleBetweenLines)
    print("Offset Angle ${0 * angleBetweenLines}")
    val offsetEndPoints = ArrayList<Offset>()
    val startPointOffsets = ArrayList<Offset>()
    val endPointOffsets = ArrayList<Offset>()
    val labelOffsets = ArrayList<Offset>()
    val segmentEndPoints = ArrayList<Offset>()
    for (i in 0 until segmentCount) {
        val angle = offsetAngle + (i * angleBetweenLines)
        // The modulo makes the last spoke connect back to spoke 0, closing every ring.
        val nextAngle = offsetAngle + ((i + 1) % segmentCount * angleBetweenLines)
        // Rings are evenly spaced, and the outermost one (step == scaleSteps) lies on the spoke
        // tips.
        val scaleStepLength = lineLength / scaleSteps

        val offsetEndPoint = getCirclePointsOffset(
            center = center,
            radius = lineLength,
            angle = angle
        )
        offsetEndPoints.add(offsetEndPoint)

        val offsetLabelEnd = getCirclePointsOffset(
            center = center,
            radius = labelPlotRadius,
            angle = angle
        )

        labelOffsets.add(offsetLabelEnd)

        (1..scaleSteps).forEach { step ->

            val startPointOffset = getCirclePointsOffset(
                center = center,
                radius = scaleStepLength * step,
                angle = angle
            )

            val endPointOffset = getCirclePointsOffset(
                center = center,
                radius = scaleStepLength * step,
                angle = nextAngle
            )

            startPointOffsets.add(startPointOffset)
            endPointOffsets.add(endPointOffset)


            // Only the upward first spoke is collected, giving scaleSteps points from the
            // innermost ring outward, where the scale values are written.
            if (i == 0) {
                segmentEndPoints.add(startPointOffset)
            }

        }
    }
    return listOf(
        offsetEndPoints, startPointOffsets, endPointOffsets, segmentEndPoints, labelOffsets
    )
}


/**
 * Writes scaleStepsCount scale values up the first spoke, then centres each segment label on its
 * anchor. radarLabelTexts needs at least as many entries as there are anchors.
 */
fun DrawScope.drawOuterLabelsAndScale(
    chartLabelTextStyle: TextStyle?,
    scaleLabelTextStyle: TextStyle?,
    labelTextMeasurer: TextMeasurer,
    radarLabelTexts: List<String>,
    maxScaleValue: Double,
    scaleStepsCount: Int,
    labelUnit: String,
    segmentEndpointsOffset: List<Offset>,
    labelPlottingPointOffset: List<Offset>,
) {
    // Shifting the ring points inward by one (center prepended, outer ring dropped) puts value 0
    // at the center and the top value on the second-outermost ring, matching the polygon scaling.
    val offsetStartPoints = segmentEndpointsOffset.toMutableList().apply {
        add(0, center)
        removeAt(size - 1)
    }
    // The values run from 0 to maxScaleValue over scaleStepsCount positions. For example, a
    // maximum of 100 with 5 steps gives 0, 25, 50, 75, 100.
    val scaleStep = (maxScaleValue /  (scaleStepsCount - 1))
    // 20 is read as pixels here, so the text is raised by 20 pixels above its ring point.
    val txtVOffset = 20.toDp().toPx()
    // The height of "M" under the default style is used to centre every axis label vertically.
    val labelTxtHeight = labelTextMeasurer.measure(
        AnnotatedString("M")
    ).size.height
    (0 until scaleStepsCount).forEach { step ->

        drawText(
            textMeasurer = labelTextMeasurer,
            text = "${scaleStep * step}" + " $labelUnit",
            topLeft = Offset(
                x = offsetStartPoints[step].x + 5.toDp().toPx(),
                y = offsetStartPoints[step].y - txtVOffset
            ),
            style = scaleLabelTextStyle ?: TextStyle()
        )
    }

    labelPlottingPointOffset.indices.forEach {

        drawText(
            textMeasurer = labelTextMeasurer,
            text = radarLabelTexts[it],
            topLeft = Offset(
                x = labelPlottingPointOffset[it].x - (labelTextMeasurer.measure(
                    AnnotatedString(radarLabelTexts[it]),
                    style = chartLabelTextStyle ?: TextStyle()
                ).size.width) / 2,
                y = labelPlottingPointOffset[it].y - (labelTxtHeight / 2)
            ),
            style = chartLabelTextStyle ?: TextStyle()
        )
    }
}
