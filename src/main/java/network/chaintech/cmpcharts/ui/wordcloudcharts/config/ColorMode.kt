package network.chaintech.cmpcharts.ui.wordcloudcharts.config

/**
 * Modes of color generation for drawing word texts.
 */
enum class ColorMode { RandomDark, RandomLight, CUSTOM }
