/*
 * Supplies chart colors from a fixed eight-color set, repeating them in order when more colors are
 * asked for than it holds.
 */
package network.chaintech.cmpcharts.ui.wafflecharts.internal

import androidx.compose.ui.graphics.Color

internal object ColorPalette {
    val set2: Set<Color> = setOf(
        Color(0xFF66C2A5),
        Color(0xFFFC8D62),
        Color(0xFF8DA0CB),
        Color(0xFFE78AC3),
        Color(0xFFA6D854),
        Color(0xFFFFD92F),
        Color(0xFFE5C494),
        Color(0xFFB3B3B3)
    )

    fun getColors(count: Int): List<Color> =
        if (count <= set2.size) {
            set2.take(count).toList()
        } else {
            // With count 10, extra holds the first two colors again, giving ten colors in all.
            val extra = (0 until (count - set2.size)).map { set2.toList()[it % set2.size] }
            set2.toList() + extra
        }
}
