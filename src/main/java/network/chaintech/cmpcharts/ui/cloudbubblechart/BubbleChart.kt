/*
 * Draws a cloud of bubbles inside the largest square that fits the available space. The radii are
 * rescaled linearly from their own smallest-to-largest range onto a range that runs from the
 * configured minimum up to a quarter of the square's side. The rescaled bubbles go to
 * BubbleSorting together with the square size and the spacing, and each bubble returned by its
 * adjust() call is drawn by GlowingBubbleUI, centred on its position. The rescaling and the sorter
 * are cached, while adjust() runs on every recomposition.
 */
package network.chaintech.cmpcharts.ui.cloudbubblechart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import network.chaintech.cmpcharts.ui.cloudbubblechart.config.BubbleChartConfig
import network.chaintech.cmpcharts.ui.cloudbubblechart.config.BubbleStyle
import network.chaintech.cmpcharts.ui.cloudbubblechart.models.BubbleData
import network.chaintech.cmpcharts.ui.cloudbubblechart.utils.BubbleSorting

/**
 * Renders a cloud of bubbles representing a set of data items.
 *
 * @param modifier Modifier to apply to the layout container.
 * @param bubbleChartConfig Configuration used for the chart.
 */
@Composable
fun BubbleCloudChart(
    modifier: Modifier = Modifier,
    bubbleChartConfig: BubbleChartConfig,
) {

    // The early return keeps maxOf and minOf below from ever running on an empty list, since both
    // throw on an empty collection.
    if (bubbleChartConfig.bubbleData.isEmpty()) {
        return
    }

    BoxWithConstraints(modifier) {

        // The side is the smaller constraint as a plain dp number, so 400×300 dp gives 300, and
        // radii and positions later share this unit.
        val circleSize = min(maxWidth, maxHeight).value

        // Only these three values are keys, so the radius scaling and the sorter are rebuilt only
        // when one of them changes.
        val bubbleSorting = remember(bubbleChartConfig.bubbleData, circleSize, bubbleChartConfig.distanceBetweenCircles) {
            // The largest and smallest input radii form the input range for every bubble's
            // rescale.
            val maxOfAllRadius = bubbleChartConfig.bubbleData.maxOf { it.bubbleRadius }
            val minOfAllRadius = bubbleChartConfig.bubbleData.minOf { it.bubbleRadius }
            bubbleChartConfig.bubbleData.map {
                // With radii 10, 20 and 30, a 20 dp minimum and a 300 side, the output range is
                // 20..75, so 20 maps to (10 × 55 / 20) + 20 = 47.5.
                it.withRadiusRelativeTo(
                    smallestRadius = minOfAllRadius,
                    largestRadius = maxOfAllRadius,
                    minRadiusPossible = bubbleChartConfig.minBubbleRadius.value,
                    maxRadiusPossible = circleSize / 4f // Max possible radius of bubble
                )
            }.let {
                // The container size is square and uses the same dp-number units as the radii, so
                // the sorter can compare them directly.
                BubbleSorting(
                    bubbles = it,
                    containerSize = Size(circleSize, circleSize),
                    distanceBetweenCircles = bubbleChartConfig.distanceBetweenCircles
                )
            }
        }

        // Children are offset from this box's top-left corner, and the box is centred in whatever
        // space the constraints leave.
        Box(
            modifier = Modifier
                .size(circleSize.dp)
                .align(Alignment.Center),
        ) {
            // adjust() is called inside composition, so its placement is recomputed on every
            // recomposition rather than being taken from the remember block.
            bubbleSorting.adjust().forEach { bubbleData ->
                GlowingBubbleUI(
                    bubbleData = bubbleData,
                    bubbleChartConfig = bubbleChartConfig
                )
            }
        }

    }
}

/**
 * Creates a copy of the bubble with a radius scaled relative to the provided range.
 */
private fun BubbleData.withRadiusRelativeTo(
    smallestRadius: Float,
    largestRadius: Float,
    minRadiusPossible: Float,
    maxRadiusPossible: Float,
) = copy(
    bubbleRadius = bubbleRadius.adjustValueToVariableRange(
        inMin = smallestRadius,
        inMax = largestRadius,
        outMin = minRadiusPossible,
        outMax = maxRadiusPossible
    )
)

/**
 * Draws an individual bubble with optional background styling.
 *
 * @param bubbleData Data used to configure the bubble.
 * @param bubbleChartConfig Configuration used for the chart.
 */
@Composable
fun GlowingBubbleUI(bubbleData: BubbleData,bubbleChartConfig: BubbleChartConfig) {
    // The box is two radii wide and shifted back one radius, so position is the bubble's centre:
    // centre (100, 80) with radius 20 gives a top-left of (80, 60).
    Box(
        modifier = Modifier
            .size(bubbleData.bubbleRadius.dp * 2)
            .offset(
                x = (bubbleData.position.xVector - bubbleData.bubbleRadius).dp,
                y = (bubbleData.position.yVector - bubbleData.bubbleRadius).dp
            ),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val verticalGradientBrush = Brush.verticalGradient(
                colors = listOf(
                    bubbleData.bubbleColor,
                    bubbleData.bubbleColor.copy(alpha = 0.5f)
                )
            )
            // The gradient radius is 1.5 times the bubble radius, so a circle of radius r shows
            // only the inner two thirds and the 0.2-alpha outer stop falls beyond the edge.
            val radialGradientBrush = Brush.radialGradient(
                colors = listOf(
                    bubbleData.bubbleColor.copy(alpha = 0.5f),
                    bubbleData.bubbleColor,
                    bubbleData.bubbleColor.copy(alpha = 0.2f)
                ),
                center = Offset(size.width / 2, size.height / 2),
                radius = (bubbleData.bubbleRadius.dp * 1.5f).toPx()
            )

            when (bubbleChartConfig.bubbleBackgroundStyle) {
                // The gradient circle is 10 px inside the radius and the dark disc 20 px inside,
                // which leaves a 10 px ring. These insets are pixels rather than dp, so the ring's
                // dp width changes with screen density.
                BubbleStyle.DARK_GRADIENT_RING -> {
                    // BlendMode.Src writes the gradient over whatever is underneath instead of
                    // mixing with it.
                    drawCircle(
                        brush = verticalGradientBrush,
                        radius = (bubbleData.bubbleRadius.dp.toPx() - 10f), // Gradient radius
                        blendMode = BlendMode.Src
                    )
                    drawCircle(
                        color = Color.Black.copy(alpha = 0.8f),
                        radius = bubbleData.bubbleRadius.dp.toPx() - 20f // Inner dark circle
                    )
                    // This faint tint of the bubble colour keeps the dark centre from being pure
                    // black.
                    drawCircle(
                        color = bubbleData.bubbleColor.copy(alpha = 0.1f),
                        radius = bubbleData.bubbleRadius.dp.toPx() - 20f // Tint over the inner circle
                    )
                }

                // This is the same layout as the dark ring, with a light inner disc instead of a
                // dark one.
                BubbleStyle.LIGHT_GRADIENT_RING -> {
                    drawCircle(
                        brush = verticalGradientBrush,
                        radius = (bubbleData.bubbleRadius.dp.toPx() -10f), // Gradient radius
                        blendMode = BlendMode.Src
                    )
                    drawCircle(
                        color = Color.White.copy(alpha = 0.8f),
                        radius = bubbleData.bubbleRadius.dp.toPx() - 20f
                    )
                    drawCircle(
                        color = bubbleData.bubbleColor.copy(alpha = 0.1f),
                        radius = bubbleData.bubbleRadius.dp.toPx() - 20f
                    )
                }

                BubbleStyle.GRADIENT -> {
                    drawCircle(
                        brush = radialGradientBrush,
                        radius = bubbleData.bubbleRadius.dp.toPx(),
                    )
                }

                else -> {
                    // Any other style is drawn as a solid disc filling the whole radius.
                    drawCircle(
                        color = bubbleData.bubbleColor,
                        radius = bubbleData.bubbleRadius.dp.toPx(),
                    )
                }
            }
        }

        // The caller's content is drawn after the canvas, so it sits on top, and it is centred by
        // the box's contentAlignment.
        bubbleChartConfig.bubbleContent(
            bubbleData
        )
    }

}
fun Float.adjustValueToVariableRange(
    inMin: Float,
    inMax: Float,
    outMin: Float,
    outMax: Float
): Float {
    // This is a linear map from [inMin, inMax] to [outMin, outMax]. For example, 5 in 0..10 mapped
    // to 10..50 gives (5 × 40 / 10) + 10 = 30. An empty range, as when all bubbles are equal, maps
    // to outMin, as its smallest value does.
    if (inMax == inMin) return outMin
    // The result is not clamped, so an input outside [inMin, inMax] lands outside [outMin, outMax]
    // in the same proportion.
    return ((this - inMin) * (outMax - outMin) / (inMax - inMin)) + outMin

}
