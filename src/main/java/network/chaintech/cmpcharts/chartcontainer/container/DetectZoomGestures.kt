/*
 * Hooks pinch zoom into checkZoomGesture, which receives a handler that updates the shared scale
 * and then calls onZoomChanged.
 */
package network.chaintech.cmpcharts.chartcontainer.container

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope
import network.chaintech.cmpcharts.chartcontainer.gestures.checkZoomGesture

internal suspend fun PointerInputScope.detectZoomGestures(
    enablePinchZoom: Boolean,
    scaleFactor: MutableFloatState,
    onZoomChanged: () -> Unit,
) {
    checkZoomGesture(enablePinchZoom, ZoomScaleHandler(scaleFactor, onZoomChanged))
}
