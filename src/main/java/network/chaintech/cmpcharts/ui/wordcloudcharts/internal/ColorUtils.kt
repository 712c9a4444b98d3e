/*
 * Produces a random vivid colour by drawing hue, saturation and lightness in HSL space and
 * converting them to an RGB Compose Color.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.internal

import androidx.compose.ui.graphics.Color
import kotlin.math.abs

internal object ColorUtils {

    fun randomHslColor(lightnessMin: Int, lightnessMax: Int): Color {
        val randomHue = kotlin.random.Random.nextFloat() * 360f
        // Saturation is held between 70 and 100 percent so colours stay vivid, and lightness is a
        // percentage drawn from the caller's range.
        val randomSaturation = kotlin.random.Random.nextFloat() * 30f + 70f
        val randomLightness = kotlin.random.Random.nextFloat() * (lightnessMax - lightnessMin) + lightnessMin

        return hslToRgb(randomHue, randomSaturation / 100f, randomLightness / 100f)
    }

    private fun hslToRgb(h: Float, s: Float, l: Float): Color {
        val c = (1f - abs(2f * l - 1f)) * s
        val x = c * (1f - abs((h / 60f) % 2f - 1f))
        val m = l - c / 2f

        // Each 60-degree hue sector places c, x and 0 in a different channel order; for example
        // h=90, s=1, l=0.5 gives c=1, x=0.5, m=0, so Color(0.5, 1, 0).
        val (r, g, b) = when {
            h < 60f -> Triple(c, x, 0f)
            h < 120f -> Triple(x, c, 0f)
            h < 180f -> Triple(0f, c, x)
            h < 240f -> Triple(0f, x, c)
            h < 300f -> Triple(x, 0f, c)
            else -> Triple(c, 0f, x)
        }

        return Color(r + m, g + m, b + m)
    }
}
