/*
 * Listens for taps on the canvas and sends each tap position to the click callback, together with
 * the scroll offset read when the tap happens.
 */
package network.chaintech.cmpcharts.chartcontainer.container

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectCanvasTaps(
    onCanvasPointClick: (point: Offset, scrollOffset: Float) -> Unit,
    currentScrollOffset: MutableFloatState,
) {
    // This suspends while tap detection runs, and only single taps are handled.
    detectTapGestures(
        onTap = TapPointHandler(onCanvasPointClick, currentScrollOffset),
    )
}
