/*
 * Multiplies the shared scale by each zoom step, then notifies onZoomChanged.
 */
package network.chaintech.cmpcharts.chartcontainer.container

import androidx.compose.runtime.MutableFloatState

internal class ZoomScaleHandler(
    private val scaleFactor: MutableFloatState,
    private val onZoomChanged: () -> Unit,
) : (Float) -> Unit {
    override fun invoke(zoom: Float) {
        // Steps compound: a scale of 2.0 and a zoom of 1.5 give 3.0.
        scaleFactor.floatValue *= zoom
        onZoomChanged()
    }
}
