/*
 * Turns a tap callback that gets only a position into the click callback, adding the scroll offset
 * read at the moment of each tap.
 */
package network.chaintech.cmpcharts.chartcontainer.container

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

internal class TapPointHandler(
    private val onCanvasPointClick: (point: Offset, scrollOffset: Float) -> Unit,
    private val currentScrollOffset: MutableFloatState,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onCanvasPointClick.invoke(offset, currentScrollOffset.floatValue)
    }
}
