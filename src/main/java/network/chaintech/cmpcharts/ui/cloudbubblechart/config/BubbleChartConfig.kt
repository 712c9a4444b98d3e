package network.chaintech.cmpcharts.ui.cloudbubblechart.config

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import network.chaintech.cmpcharts.ui.cloudbubblechart.models.BubbleData

/**
 * @param bubbleData The bubbles; each one's radius is its value, scaled so the smallest becomes
 * [minBubbleRadius] and the largest a quarter of the chart's side.
 * @param minBubbleRadius Radius of the bubble with the smallest value.
 * @param distanceBetweenCircles Gap kept between neighbouring bubbles, in dp.
 * @param bubbleBackgroundStyle How each bubble is painted.
 * @param bubbleContent Drawn above each bubble, centred on it; nothing by default.
 */
data class BubbleChartConfig(
    val bubbleData: List<BubbleData>,
    val minBubbleRadius: Dp = 20.dp,
    val distanceBetweenCircles: Float = 4f,
    val bubbleBackgroundStyle: BubbleStyle = BubbleStyle.SOLID,
    val bubbleContent: @Composable (BubbleData) -> Unit = {}
)
