/*
 * Bundles the placed words from one layout pass with its occupancy grid and an optional
 * interaction grid. It overrides equality so that the nested arrays are compared and hashed by
 * their contents.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.internal

internal data class GenerationResult(
    val placedWords: List<PlacedWord>,
    val occupancyGrid: Array<Array<Boolean>>,
    val interactionGrid: Array<Array<InteractionCell?>>?
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenerationResult) return false
        if (placedWords != other.placedWords) return false
        if (!occupancyGrid.contentDeepEquals(other.occupancyGrid)) return false
        // Two results match on the interaction grid only when both grids are null or both hold
        // deep-equal contents.
        if (interactionGrid != null) {
            if (other.interactionGrid == null) return false
            if (!interactionGrid.contentDeepEquals(other.interactionGrid)) return false
        } else if (other.interactionGrid != null) return false
        return true
    }

    override fun hashCode(): Int {
        var result = placedWords.hashCode()
        // Content hashing keeps hashCode consistent with the deep equality used in equals, and a
        // null interaction grid contributes 0.
        result = 31 * result + occupancyGrid.contentDeepHashCode()
        result = 31 * result + (interactionGrid?.contentDeepHashCode() ?: 0)
        return result
    }
}
