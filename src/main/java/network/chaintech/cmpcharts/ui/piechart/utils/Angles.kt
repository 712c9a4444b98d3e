package network.chaintech.cmpcharts.ui.piechart.utils

import kotlin.math.PI

/**
 * The angle [degrees] in radians.
 */
fun toRadians(degrees: Float): Double = degrees * PI / 180.0
