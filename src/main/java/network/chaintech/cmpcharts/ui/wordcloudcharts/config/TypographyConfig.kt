package network.chaintech.cmpcharts.ui.wordcloudcharts.config

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Typography configuration for customizing normal text styling.
 */
data class TypographyConfig(
    val fontFamily: FontFamily = FontFamily.Default,
    val fontWeight: FontWeight = FontWeight.Normal,
    val sizeMultiplier: Float = 1.0f,
    val minFontSize: Float = 12f,
    val fontWeightProvider: ((word: WordCloudText, freq: Float) -> FontWeight)? = null,
    val fontFamilyProvider: ((word: WordCloudText, freq: Float) -> FontFamily)? = null,
)
