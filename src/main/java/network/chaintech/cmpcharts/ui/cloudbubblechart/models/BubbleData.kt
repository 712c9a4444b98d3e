package network.chaintech.cmpcharts.ui.cloudbubblechart.models

import androidx.compose.ui.graphics.Color

/**
 * One bubble: [bubbleRadius] holds its value, [position] is set by the chart when it packs the
 * bubbles.
 */
data class BubbleData(
    val bubbleRadius: Float,
    val bubbleColor: Color,
    val position: Vector = Vector()
)

/**
 * A bubble's centre, in dp from the top-left corner of the chart's square.
 */
data class Vector(
    val xVector: Float = 0f,
    val yVector: Float = 0f
)
