/*
 * Produces rings of candidate positions around a center point, for growing integer radii, and
 * stores each ring so it is computed only once. Each point is a FloatArray of x, y and the angle
 * it was made from. ShapeCalculator stretches the radius per angle for non-circle shapes.
 * ellipseRatio squashes or stretches every y offset.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.internal

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.WordCloudLayoutConfig
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.WordCloudShape

/**
 * Cache for spiral points to avoid recalculation
 */
internal class SpiralCache(
    private val centerGridPosition: FloatArray,
    private val layoutConfig: WordCloudLayoutConfig
) {
    /**
     * Keyed by ring radius and filled lazily by getPointsAtRadius; entries are never removed.
     */
    private val cache = HashMap<Int, List<FloatArray>>(256)

    private val centerX = centerGridPosition[0]
    private val centerY = centerGridPosition[1]
    private val ellipseRatio = layoutConfig.ellipseRatio
    private val isCircle = layoutConfig.shape == WordCloudShape.Circle
    private val twoPi = 2f * PI.toFloat()

    fun getPointsAtRadius(radius: Int): List<FloatArray> {
        return cache.getOrPut(radius) {
            calculateSpiralPoints(radius)
        }
    }

    private fun calculateSpiralPoints(radius: Int): List<FloatArray> {
        if (radius == 0) {
            // Radius 0 is just the center, with angle 0.
            return listOf(floatArrayOf(centerX, centerY, 0f))
        }

        // Point count grows with the circumference: radius 2 gives 16 points, 2π/16 = π/8 apart.
        val pointsPerRadius = radius * 8
        val points = ArrayList<FloatArray>(pointsPerRadius)
        val angleStep = twoPi / pointsPerRadius

        if (isCircle) {
            // Walks i downward, so the first point has the angle closest to 2π. Positions use the
            // negated angle, while the stored third value stays positive.
            for (i in pointsPerRadius - 1 downTo 0) {
                val angle = -i * angleStep
                val normalizedAngle = i * angleStep
                points.add(
                    floatArrayOf(
                        centerX + radius * cos(angle),
                        centerY + radius * sin(angle) * ellipseRatio,
                        normalizedAngle
                    )
                )
            }
        } else {
            for (i in pointsPerRadius - 1 downTo 0) {
                val angle = i * angleStep
                // The scale is looked up with the positive angle, but the point is placed at
                // −angle, the same direction convention as the circle branch.
                val radiusScale = ShapeCalculator.calculateRadiusScale(angle, layoutConfig.shape)
                val angleNegative = -angle
                val finalRadius = radius * radiusScale
                points.add(
                    floatArrayOf(
                        centerX + finalRadius * cos(angleNegative),
                        centerY + finalRadius * sin(angleNegative) * ellipseRatio,
                        angle
                    )
                )
            }
        }

        return points
    }
}
