/*
 * Holds one tile size with its x and y offsets and total width and height.
 */
package network.chaintech.cmpcharts.ui.wafflecharts.internal

internal data class TileCalculationCache(
    val tileSize: Float,
    val offsetX: Float,
    val offsetY: Float,
    val totalWidth: Float,
    val totalHeight: Float
)
