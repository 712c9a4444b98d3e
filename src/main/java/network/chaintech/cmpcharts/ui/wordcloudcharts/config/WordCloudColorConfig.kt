package network.chaintech.cmpcharts.ui.wordcloudcharts.config

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import network.chaintech.cmpcharts.ui.wordcloudcharts.internal.ColorUtils

/**
 * Configuration object for controlling color modes, backgrounds, and optional
 * color or brush value generation logic for each word item.
 *
 * @param mode Specifies mode (random dark, random light, or custom colors).
 * @param background The background [Color] of the canvas.
 * @param colorProvider Optional lambda for computing a [Color] per word.
 * @param brushProvider Optional lambda for computing a [Brush] per word.
 */
data class WordCloudColorConfig(
    val mode: ColorMode,
    val background: Color = Color.White,
    val colorProvider: ((word: WordCloudText, freq: Float, minF: Float, maxF: Float) -> Color)? = null,
    val brushProvider: ((word: WordCloudText, freq: Float, minF: Float, maxF: Float) -> Brush)? = null,

) {

    init {
        // CUSTOM with neither provider would leave no way to color a word, so construction throws
        // IllegalArgumentException. Only CUSTOM is checked: the random modes accept both providers
        // as null.
        require(!(mode == ColorMode.CUSTOM && colorProvider == null && brushProvider == null)) {
            "Custom color mode requires colorProvider or brushProvider to be provided."
        }
    }

    /**
     * The brush presets pass the CUSTOM check because they set brushProvider. Their providers
     * ignore all four arguments and call ColorUtils.randomHslColor on every call, so each call
     * yields a new two-color horizontal gradient.
     */
    companion object {
        /**
         * Default configuration for light themes: random light colors.
         */
        val DEFAULT_COLOR_CONFIG_LIGHT: WordCloudColorConfig =
            WordCloudColorConfig(mode = ColorMode.RandomLight)

        /**
         * Default configuration for dark themes: random dark colors.
         */
        val DEFAULT_COLOR_CONFIG_DARK: WordCloudColorConfig =
            WordCloudColorConfig(mode = ColorMode.RandomDark)

        /**
         * Default brush configuration for dark themes.
         */
        val DEFAULT_BRUSH_CONFIG_DARK = WordCloudColorConfig(
            mode = ColorMode.CUSTOM,
            brushProvider = { _, _, _, _ ->
                Brush.horizontalGradient(
                    listOf(ColorUtils.randomHslColor(10, 50), ColorUtils.randomHslColor(10, 50))
                )
            }
        )

        /**
         * Default brush configuration for light themes.
         */
        val DEFAULT_BRUSH_CONFIG_LIGHT = WordCloudColorConfig(
            mode = ColorMode.CUSTOM,
            brushProvider = { _, _, _, _ ->
                Brush.horizontalGradient(
                    listOf(ColorUtils.randomHslColor(50, 90), ColorUtils.randomHslColor(50, 90))
                )
            }
        )
    }
}
