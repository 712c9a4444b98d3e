/*
 * Turns named part counts into one waffle cell per unit, laid out row by row in a grid with the
 * given number of rows. Parts fill cells in list order; flip swaps which axis the rows run along,
 * and reverse mirrors both coordinates.
 */
package network.chaintech.cmpcharts.ui.wafflecharts.internal

import kotlin.math.ceil

internal fun computeWaffleLayout(
    parts: List<Pair<String, Int>>,
    rows: Int,
    flip: Boolean = false,
    reverse: Boolean = false
): List<WaffleData> {
    val total = parts.sumOf { it.second }
    // An empty list or a non-positive total yields no cells.
    if (total <= 0) return emptyList()
    // Columns are rounded up so every unit fits: 10 units over 3 rows gives 4 columns, and the
    // last row has only two cells.
    val cols = ceil(total.toDouble() / rows).toInt()
    val waffleData = mutableListOf<WaffleData>()
    var currentIndex = 0
    var remainingInCurrentPart = 0
    var partIndex = 0

    for (row in 0 until rows) {
        for (col in 0 until cols) {
            if (currentIndex >= total) break
            // Skips parts whose count is zero or negative; afterwards partIndex points one past
            // the part being drawn.
            while (remainingInCurrentPart <= 0 && partIndex < parts.size) {
                remainingInCurrentPart = parts[partIndex].second
                partIndex++
            }
            if (remainingInCurrentPart > 0) {
                val partName = parts[partIndex - 1].first
                val partValue = parts[partIndex - 1].second

                val x = if (flip) row.toFloat() else col.toFloat()
                val y = if (flip) col.toFloat() else row.toFloat()

                // Flipped, x counts rows and y columns, so each is mirrored against its own count.
                val adjustedX = if (reverse) ((if (flip) rows else cols) - 1 - x) else x
                val adjustedY = if (reverse) ((if (flip) cols else rows) - 1 - y) else y

                waffleData.add(
                    WaffleData(
                        x = adjustedX,
                        y = adjustedY,
                        xMin = adjustedX,
                        xMax = adjustedX,
                        yMin = adjustedY,
                        yMax = adjustedY,
                        fill = partName,
                        color = "",
                        partIndex = partIndex - 1,
                        partValue = partValue
                    )
                )
                remainingInCurrentPart--
                currentIndex++
            }
        }
    }
    return waffleData
}
