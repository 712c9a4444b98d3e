/*
 * Immutable word cloud layout settings: a required shape, with defaults of ellipse ratio 1
 * (limited to 0..1), no origin, grid cell size 8, overflow off and shrink-to-fit on.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.config

import androidx.annotation.FloatRange
import androidx.compose.ui.geometry.Offset

data class WordCloudLayoutConfig(
    val shape: WordCloudShape,
    @FloatRange(0.0, 1.0) val ellipseRatio: Float = 1f,
    val origin: Offset? = null,
    val gridCellSize: Int = 8,
    val allowOverflow: Boolean = false,
    val shrinkToFit: Boolean = true
)
