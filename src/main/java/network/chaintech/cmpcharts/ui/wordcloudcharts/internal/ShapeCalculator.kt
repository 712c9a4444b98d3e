/*
 * Maps a polar angle to a radius multiplier, so spiral points scaled by it trace the outline of
 * the chosen WordCloudShape instead of a circle. SpiralCache multiplies each ring radius by this
 * value, and Circle stays at 1. Polygon outlines repeat per sector by taking the angle modulo the
 * sector width.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.internal

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.WordCloudShape

/**
 * Shape calculator for spiral positioning
 */
internal object ShapeCalculator {

    fun calculateRadiusScale(angle: Float, shape: WordCloudShape): Float {
        return when (shape) {
            WordCloudShape.Circle -> 1f

            WordCloudShape.Square -> {
                val cosValue = abs(cos(angle))
                val sinValue = abs(sin(angle))
                // At 0 rad this gives 1, the midpoint of an edge; at π/4 it gives √2 ≈ 1.414, the
                // corner.
                min(1f / cosValue, 1f / sinValue)
            }

            WordCloudShape.TriangleUpright -> {
                val adjustedAngle = (angle + (3f * PI.toFloat() / 2f)) % (2f * PI.toFloat() / 3f)
                // cos a + √3 sin a equals 2cos(a − π/3), so each 120° sector gives 1 at both ends
                // and 0.5 in the middle, which is one straight side per sector.
                1f / (cos(adjustedAngle) + sqrt(3f) * sin(adjustedAngle))
            }

            WordCloudShape.TriangleForward -> {
                val adjustedAngle = angle % (2f * PI.toFloat() / 3f)
                1f / (cos(adjustedAngle) + sqrt(3f) * sin(adjustedAngle))
            }

            WordCloudShape.Diamond -> {
                val angleNorm = angle % (PI.toFloat() / 2f)
                // Each 90° sector is one straight edge: 1 at its ends and 1/√2 ≈ 0.707 at 45°.
                1f / (cos(angleNorm) + sin(angleNorm))
            }

            WordCloudShape.Pentagon -> {
                val n = 5
                val φ = 0.955f
                val angleNorm = (angle + φ) % (2f * PI.toFloat() / n)
                1f / (cos(angleNorm) + 0.726543f * sin(angleNorm))
            }

            WordCloudShape.Star -> {
                val n = 5
                val φ = 0.955f
                val angleNorm = (angle + φ) % (PI.toFloat() / 5f)
                val r = 3.07768f

                // In the second half of each 72° sector the angle is mirrored into the first half,
                // so each tip and notch of the star is symmetric.
                if ((angle + φ) % (2f * PI.toFloat() / n) - PI.toFloat() / 5f >= 0f) {
                    1f / (cos(PI.toFloat() / 5f - angleNorm) + r * sin(PI.toFloat() / 5f - angleNorm))
                } else {
                    1f / (cos(angleNorm) + r * sin(angleNorm))
                }
            }
        }
    }
}
