package network.chaintech.cmpcharts.ui.wordcloudcharts.config

/**
 * Axis-aligned bounding box for a word.
 */
data class WordBounds(val x: Float, val y: Float, val width: Float, val height: Float)
