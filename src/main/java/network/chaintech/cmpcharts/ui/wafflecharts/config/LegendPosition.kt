package network.chaintech.cmpcharts.ui.wafflecharts.config

/**
 * Where the legend stands against the waffle grid: above or below it, at its start, centre or
 * end.
 */
enum class LegendPosition {
    TopStart,
    TopCenter,
    TopEnd,
    BottomStart,
    BottomCenter,
    BottomEnd
}
