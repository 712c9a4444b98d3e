/*
 * Groups click and hover callbacks, which receive the word, its bounds and the pointer position,
 * with rotation settings; both callbacks default to doing nothing.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.config

import androidx.compose.ui.geometry.Offset

data class WordInteractionConfig(
    val onWordClick: (word: WordCloudText, bounds: WordBounds, tapPosition: Offset) -> Unit = { _, _, _ -> },
    val onWordHover: (word: WordCloudText, bounds: WordBounds, hoverPosition: Offset) -> Unit = { _, _, _ -> },
    val rotation: WordRotationConfig = WordRotationConfig.DEFAULT
)
