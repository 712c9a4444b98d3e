/*
 * Pairs a word with a numeric value and a metadata map that is empty by default.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.config

import androidx.compose.runtime.Stable

@Stable
data class WordCloudText(
    val text: String,
    val value: Float,
    val metadata: Map<String, Any> = emptyMap()
)
