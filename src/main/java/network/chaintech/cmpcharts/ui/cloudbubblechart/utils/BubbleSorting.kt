package network.chaintech.cmpcharts.ui.cloudbubblechart.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import network.chaintech.cmpcharts.ui.cloudbubblechart.models.BubbleData
import network.chaintech.cmpcharts.ui.cloudbubblechart.models.Vector
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Packs bubbles around the centre of a container: no two overlap, keeping [distanceBetweenCircles]
 * between their edges, the largest nearest to the centre, and each inside the container where it
 * fits.
 */
class BubbleSorting(
    private val bubbles: List<BubbleData>,
    private val containerSize: Size,
    private val distanceBetweenCircles: Float
) {

    /**
     * The same bubbles, in the same order, with their positions set. The largest is placed first,
     * at the centre; each next one, from larger to smaller, goes to the free spot nearest the
     * centre among the spots touching a placed bubble. A spot inside the container wins over one
     * that is not. It depends on its inputs alone, so each call gives the same answer.
     */
    fun adjust(): List<BubbleData> {
        val center = Offset(containerSize.width / 2, containerSize.height / 2)
        val placed = arrayOfNulls<BubbleData>(bubbles.size)
        val placedSoFar = mutableListOf<BubbleData>()
        bubbles.indices.sortedByDescending { bubbles[it].bubbleRadius }.forEach { index ->
            val bubble = bubbles[index]
            val candidates = if (placedSoFar.isEmpty()) listOf(center) else placedSoFar.flatMap { other ->
                val distance = other.bubbleRadius + bubble.bubbleRadius + distanceBetweenCircles
                (0 until CANDIDATE_ANGLES).map { step ->
                    val angle = 2 * PI * step / CANDIDATE_ANGLES
                    Offset(
                        other.position.xVector + distance * cos(angle).toFloat(),
                        other.position.yVector + distance * sin(angle).toFloat()
                    )
                }
            }
            val free = candidates.filter { spot -> placedSoFar.none { overlaps(it, spot, bubble.bubbleRadius) } }
            val best = free.filter { fitsInside(it, bubble.bubbleRadius) }.minByOrNull { (it - center).getDistance() }
                ?: free.minBy { (it - center).getDistance() }
            val positioned = bubble.copy(position = Vector(best.x, best.y))
            placed[index] = positioned
            placedSoFar += positioned
        }
        return placed.map { it!! }
    }

    private fun overlaps(other: BubbleData, spot: Offset, radius: Float): Boolean {
        val gap = (Offset(other.position.xVector, other.position.yVector) - spot).getDistance()
        return gap < other.bubbleRadius + radius + distanceBetweenCircles - TOLERANCE
    }

    private fun fitsInside(spot: Offset, radius: Float): Boolean =
        spot.x - radius >= 0f && spot.y - radius >= 0f &&
            spot.x + radius <= containerSize.width && spot.y + radius <= containerSize.height

    private companion object {
        /** Spots tried around each placed bubble, 5° apart. */
        const val CANDIDATE_ANGLES = 72

        /** Rounding error allowed where two bubbles just touch. */
        const val TOLERANCE = 0.01f
    }
}
