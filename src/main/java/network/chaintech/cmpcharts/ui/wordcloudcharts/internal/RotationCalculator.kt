/*
 * Picks a random rotation angle for a word from the rotation config. It returns 0 when rotation is
 * off or the probability roll fails. Otherwise it returns one of evenly spaced step angles, or any
 * angle in the range when steps is 0 or less.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.internal

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.min
import kotlin.random.Random
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.WordRotationConfig

internal class RotationCalculator(private val config: WordRotationConfig) {

    private val rotationRange = abs(config.maxAngle - config.minAngle)
    private val rotationSteps = if (config.steps > 0) config.steps else 0
    private val minRotationAngle = min(config.maxAngle, config.minAngle)
    private val hasRotation = config.probability > 0f && rotationRange > 0

    /**
     * Spacing that puts the steps on both ends of the range: min −90, max 90 and 3 steps give
     * 180/2 = 90, so the angles are −90, 0 and 90. With one step the result is always the minimum.
     */
    private val stepSize = if (rotationSteps > 1) rotationRange / (rotationSteps - 1) else 0f

    fun calculateRotation(): Float {
        if (!hasRotation) return 0f

        // Rotates with a chance equal to probability, so a probability of 1 or more always
        // rotates.
        if (Random.nextFloat() > config.probability) {
            return 0f
        }

        if (rotationSteps > 0) {
            val randomStep = floor(Random.nextFloat() * rotationSteps).toInt()
            return minRotationAngle + randomStep * stepSize
        } else {
            return minRotationAngle + Random.nextFloat() * rotationRange
        }
    }
}
