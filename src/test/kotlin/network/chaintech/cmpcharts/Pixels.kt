package network.chaintech.cmpcharts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PixelMap
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.unit.dp
import kotlin.math.abs

/** Shows [content] in a white box of [width] × [height] dp, one px each here, and returns its pixels. */
fun ComposeContentTestRule.render(width: Int, height: Int, content: @Composable () -> Unit): PixelMap {
    setContent { Box(Modifier.size(width.dp, height.dp).background(Color.White)) { content() } }
    return snapshot()
}

fun ComposeContentTestRule.snapshot(): PixelMap = onRoot().captureToImage().toPixelMap()

fun Color.near(other: Color, tolerance: Float = 0.06f): Boolean =
    abs(red - other.red) <= tolerance && abs(green - other.green) <= tolerance && abs(blue - other.blue) <= tolerance

/** Text and axis lines. */
fun Color.isDark(): Boolean = red < 0.35f && green < 0.35f && blue < 0.35f

fun PixelMap.count(xs: IntRange = 0 until width, ys: IntRange = 0 until height, match: (Color) -> Boolean): Int =
    xs.sumOf { x -> ys.count { y -> match(this[x, y]) } }

/**
 * The runs of columns (or, [alongY], of rows) in the area that hold a matching pixel, a run
 * ending where more than [gap] lines without one follow: one run per label.
 */
fun PixelMap.runs(xs: IntRange, ys: IntRange, alongY: Boolean = false, gap: Int = 4, match: (Color) -> Boolean = Color::isDark): List<IntRange> {
    val lines = if (alongY) ys else xs
    val hits = lines.filter { line -> (if (alongY) xs else ys).any { match(if (alongY) this[it, line] else this[line, it]) } }
    val runs = mutableListOf<IntRange>()
    hits.forEach { line ->
        val last = runs.lastOrNull()
        if (last != null && line - last.last <= gap + 1) runs[runs.size - 1] = last.first..line else runs += line..line
    }
    return runs
}

/** Bounds of each connected region of matching pixels, in the order first met scanning rows. */
fun PixelMap.regions(match: (Color) -> Boolean): List<Rect> {
    val seen = Array(width) { BooleanArray(height) }
    val found = mutableListOf<Rect>()
    for (y in 0 until height) for (x in 0 until width) {
        if (seen[x][y] || !match(this[x, y])) continue
        var left = x; var top = y; var right = x; var bottom = y
        val stack = ArrayDeque(listOf(x to y))
        seen[x][y] = true
        while (stack.isNotEmpty()) {
            val (px, py) = stack.removeLast()
            left = minOf(left, px); right = maxOf(right, px); top = minOf(top, py); bottom = maxOf(bottom, py)
            listOf(px + 1 to py, px - 1 to py, px to py + 1, px to py - 1).forEach { (nx, ny) ->
                if (nx in 0 until width && ny in 0 until height && !seen[nx][ny] && match(this[nx, ny])) {
                    seen[nx][ny] = true
                    stack += nx to ny
                }
            }
        }
        found += Rect(left.toFloat(), top.toFloat(), right + 1f, bottom + 1f)
    }
    return found
}
