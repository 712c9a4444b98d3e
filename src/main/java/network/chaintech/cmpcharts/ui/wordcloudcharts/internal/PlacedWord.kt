/*
 * Holds one word as it is positioned in the cloud: its grid cell, measured layout, rotation, font
 * and paint.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.internal

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

internal data class PlacedWord(
    val word: String,
    val gridX: Int,
    val gridY: Int,
    val layoutInfo: TextLayoutInfo,
    val rotationAngleRadians: Float,
    val color: Color? = null,
    val brush: Brush? = null,
    val fontWeight: FontWeight,
    val fontFamily: FontFamily,
    val gridCellSize: Float
) {
    /**
     * Exactly one of color and brush must be non-null; passing neither or both throws
     * IllegalArgumentException.
     */
    init {
        require(color != null || brush != null) { "Either color or brush must be provided" }
        require(color == null || brush == null) { "Cannot set both color and brush" }
    }

}
