/*
 * Pairs a source word with its measured text layout and its rotation angle.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.internal

import network.chaintech.cmpcharts.ui.wordcloudcharts.config.WordCloudText

internal data class PreComputedLayout(
    val word: WordCloudText,
    val layoutInfo: TextLayoutInfo,
    val rotationAngle: Float
)
