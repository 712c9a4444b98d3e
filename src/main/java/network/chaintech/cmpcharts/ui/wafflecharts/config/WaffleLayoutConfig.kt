/*
 * Holds immutable layout settings for a waffle chart: grid rows, tile spacing and corner radius,
 * size limits, horizontal scrolling and hover tooltip options.
 */
package network.chaintech.cmpcharts.ui.wafflecharts.config

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class WaffleLayoutConfig(
    val rows: Int = 10,
    val flipAxis: Boolean = false,
    val reverse: Boolean = false,
    val tileSpacing: Dp = 2.dp,
    val tileRadius: Dp = 3.dp,
    val maxWidth: Dp = 600.dp,
    val maxHeight: Dp = 400.dp,
    val enableHorizontalScroll: Boolean = false,
    val enableHoverTooltip: Boolean = true,
    val tooltipConfig: TooltipConfig = TooltipConfig()
) {
    /**
     * Each toggle returns a copy with one flag inverted, so calling it twice gives back an equal
     * config.
     */
    fun flipLayoutAxis(): WaffleLayoutConfig = this.copy(flipAxis = !flipAxis)
    fun reversed(): WaffleLayoutConfig = this.copy(reverse = !reverse)
}
