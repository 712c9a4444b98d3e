/*
 * Holds a rotation angle range with a step count that defaults to 0 and a probability limited to
 * 0..1 that defaults to 0.1.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.config

import androidx.annotation.FloatRange
import kotlin.math.PI

data class WordRotationConfig(
    val minAngle: Float,
    val maxAngle: Float,
    val steps: Int = 0,
    @FloatRange(0.0, 1.0) val probability: Float = 0.1f,
) {
    companion object {
        /**
         * The range runs from -PI/2 to PI/2, about ±1.571.
         */
        val DEFAULT: WordRotationConfig = WordRotationConfig(
            (-PI.toFloat() / 2f),
            (PI.toFloat() / 2f),
        )
    }
}
