/*
 * Acts as the canvas draw callback: it first recomputes the maximum scroll distance for the
 * current scale, then draws the content with the current scroll offset and scale. The scale and
 * scroll states are shared with the gesture handlers, so each draw uses their latest values.
 */
package network.chaintech.cmpcharts.chartcontainer.container

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class CanvasDrawHandler(
    private val maximumScrollOffset: MutableFloatState,
    private val computeMaxScrollDistance: (DrawScope, Float) -> Float,
    private val scaleFactor: MutableFloatState,
    private val drawContent: (DrawScope, Float, Float) -> Unit,
    private val currentScrollOffset: MutableFloatState,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Refresh the scroll limit for the current scale before drawing
        maximumScrollOffset.floatValue = computeMaxScrollDistance.invoke(drawScope, scaleFactor.floatValue)
        drawContent.invoke(drawScope, currentScrollOffset.floatValue, scaleFactor.floatValue)
    }
}
