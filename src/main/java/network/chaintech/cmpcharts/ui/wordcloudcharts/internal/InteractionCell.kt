/*
 * Pairs a source word with its bounds, telling a hit grid cell which word it belongs to.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.internal

import network.chaintech.cmpcharts.ui.wordcloudcharts.config.WordBounds
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.WordCloudText

internal data class InteractionCell(
    val originalWord: WordCloudText,
    val bounds: WordBounds
)
