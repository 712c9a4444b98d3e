/*
 * Maps a tap position to the interaction-grid cell beneath it, indexing the grid by column first
 * and then by row.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.internal

import androidx.compose.ui.geometry.Offset

internal object InteractionHandler {

    fun getInteractionCell(
        tapOffset: Offset, interactionGrid: Array<Array<InteractionCell?>>?,
        gridCellSize: Int
    ): InteractionCell? {
        if (interactionGrid == null) return null

        // A negative x is clamped to column 0, but a negative y stays negative and falls outside
        // the grid.
        val effectiveX = if (tapOffset.x < 0) 0f else tapOffset.x
        val effectiveY = tapOffset.y

        // With cells of size 10, a tap at (25, 7) reads interactionGrid[2][0].
        val gridX = kotlin.math.floor(effectiveX / gridCellSize).toInt()
        val gridY = kotlin.math.floor(effectiveY / gridCellSize).toInt()

        return if (gridX >= 0 && gridX < interactionGrid.size && gridY >= 0 && gridY < interactionGrid[gridX].size) {
            interactionGrid[gridX][gridY]
        } else {
            null
        }
    }
}
