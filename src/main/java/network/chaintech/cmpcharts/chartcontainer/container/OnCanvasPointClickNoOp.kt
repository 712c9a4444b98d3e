/*
 * A click callback that ignores the point and the scroll offset it receives.
 */
package network.chaintech.cmpcharts.chartcontainer.container

import androidx.compose.ui.geometry.Offset

internal object OnCanvasPointClickNoOp : (Offset, Float) -> Unit {
    override fun invoke(point: Offset, scrollOffset: Float) {}
}
