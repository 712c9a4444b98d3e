/*
 * Tests WaffleChart and WaffleChartWithCustomLegend in a 400 × 520 box. Tiles are found by
 * flood-filling a snapshot for each part colour, and text is found by its semantics bounds;
 * computeWaffleLayout and ColorPalette are also checked on their own. Legend position, layout
 * config and shown parts are held in mutableStateOf, so one setContent covers several
 * configurations. After a change, the tests wait with waitForIdle or waitUntil before reading
 * pixels or nodes.
 */
package network.chaintech.cmpcharts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.unit.dp
import network.chaintech.cmpcharts.ui.wafflecharts.WaffleChart
import network.chaintech.cmpcharts.ui.wafflecharts.WaffleChartWithCustomLegend
import network.chaintech.cmpcharts.ui.wafflecharts.config.LegendPosition
import network.chaintech.cmpcharts.ui.wafflecharts.config.TooltipConfig
import network.chaintech.cmpcharts.ui.wafflecharts.config.WaffleLayoutConfig
import network.chaintech.cmpcharts.ui.wafflecharts.config.WaffleLegendConfig
import network.chaintech.cmpcharts.ui.wafflecharts.config.WafflePart
import network.chaintech.cmpcharts.ui.wafflecharts.internal.ColorPalette
import network.chaintech.cmpcharts.ui.wafflecharts.internal.computeWaffleLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class WaffleChartTest {
    @get:Rule val rule = createComposeRule()

    /**
     * 75 + 15 + 10 = 100 units, so the chart should draw 100 tiles.
     */
    private val parts = listOf(WafflePart("Completed", 75), WafflePart("In Progress", 15), WafflePart("Not Started", 10))
    /**
     * The assertions below expect the chart to colour parts in order from getColors(parts.size).
     */
    private val palette = ColorPalette.getColors(3)

    /** The tiles of a colour, leaving out the legend's 12 dp swatches. */
    private fun tiles(color: Color) =
        rule.snapshot().regions { it.near(color, 0.02f) }.filterNot { it.width == 12f && it.height == 12f }

    /**
     * The dp bounds are unwrapped into a float Rect, so they can be compared with plain numbers
     * such as 400f.
     */
    private fun bounds(text: String): Rect = rule.onNodeWithText(text).getUnclippedBoundsInRoot().let {
        Rect(it.left.value, it.top.value, it.right.value, it.bottom.value)
    }

    @Test
    fun waffleChartDrawsATilePerUnitWithTitleLabelAndTheLegendWhereItIsPut() {
        // The legend starts at BottomCenter, and the loop below then visits every LegendPosition,
        // this one included.
        var position by mutableStateOf(LegendPosition.BottomCenter)
        rule.setContent {
            Box(Modifier.size(400.dp, 520.dp).background(Color.White)) {
                WaffleChart(parts = parts, title = "Title", xLabel = "Sections", legendConfig = WaffleLegendConfig(position = position))
            }
        }
        // One tile per unit: 75, 15 and 10 regions of the three palette colours, once the 12 dp
        // legend swatches are left out.
        assertEquals(listOf(75, 15, 10), palette.map { tiles(it).size })
        for (legendAt in LegendPosition.entries) {
            position = legendAt
            rule.waitForIdle()
            // The widest item, with a 12 dp swatch and 8 dp before its text, spans the legend.
            val legend = bounds("Not Started").let { Rect(it.left - 20f, it.top, it.right, it.bottom) }
            // Positions named Top… must put the legend above the title; all others must put it
            // below the "Sections" x label.
            if (legendAt.name.startsWith("Top")) assertTrue(legend.bottom <= bounds("Title").top)
            else assertTrue(legend.top >= bounds("Sections").bottom)
            // Start needs the legend's left edge at 0, End needs its right edge at the 400 dp box
            // width, and the rest need its centre at 200. For example, a centred legend spanning
            // 120..280 gives 0.
            val expectedX = when {
                legendAt.name.endsWith("Start") -> legend.left
                legendAt.name.endsWith("End") -> legend.right - 400f
                else -> legend.center.x - 200f
            }
            // Passes when the offset is within 1 dp of 0.
            assertEquals(legendAt.name, 0f, expectedX, 1f)
        }
    }

    @Test
    fun hoverShowsThePartAndClickReportsItFromTheTileUnderThePointer() {
        var clicked: WafflePart? = null
        val onTileClick: (WafflePart) -> Unit = { clicked = it }
        // 100 tiles over 3 rows: 34 columns, and the last row ends two cells short.
        var layout by mutableStateOf(WaffleLayoutConfig(rows = 3))
        var shown by mutableStateOf(parts)
        rule.setContent {
            Box(Modifier.size(400.dp, 520.dp).background(Color.White).testTag("chart")) {
                WaffleChart(parts = shown, title = "Title", layoutConfig = layout, onTileClick = onTileClick)
            }
        }
        val chart = rule.onNodeWithTag("chart")
        // regions lists areas in the order first met scanning rows. first() is therefore the
        // topmost-left Completed tile, and last() is a Not Started tile in the lowest row.
        val firstTile = tiles(palette[0]).first().center
        val lastTile = tiles(palette[2]).last().center
        chart.performMouseInput { moveTo(lastTile) }
        // The tooltip may take a moment to appear, so the test polls for its text for up to 3000
        // ms.
        rule.waitUntil(3000) { rule.onAllNodesWithText("Not Started: 10").fetchSemanticsNodes().isNotEmpty() }
        // Moves the pointer down the same column to y = 300 before the layout changes; the hover
        // that follows then lands on firstTile.
        chart.performMouseInput { moveTo(lastTile.copy(y = 300f)) }
        // customContent receives the hovered part, so the tooltip then reads "custom Completed".
        layout = WaffleLayoutConfig(rows = 3, tooltipConfig = TooltipConfig(customContent = { Text("custom ${it.name}") }))
        chart.performMouseInput { moveTo(firstTile) }
        rule.waitUntil(3000) { rule.onAllNodesWithText("custom Completed").fetchSemanticsNodes().isNotEmpty() }

        chart.performMouseInput { click(lastTile) }
        // runOnIdle reads clicked only after the click has been handled.
        rule.runOnIdle { assertEquals(parts[2], clicked) }
        clicked = null
        // One column to the right is 400 / 34 ≈ 11.8 dp on, one of the two empty cells at the end
        // of the last row. A click there must report no part.
        chart.performMouseInput { click(lastTile.copy(x = lastTile.x + 400f / 34)) }
        rule.runOnIdle { assertEquals(null, clicked) }

        // New parts on the same grid: hover and click read the new tiles.
        chart.performMouseInput { moveTo(lastTile.copy(y = 300f)) }
        // The single part of 100 fills the same 100-tile grid, so firstTile still covers a tile,
        // now of "Other".
        shown = listOf(WafflePart("Other", 100))
        chart.performMouseInput { moveTo(firstTile) }
        rule.waitUntil(3000) { rule.onAllNodesWithText("custom Other").fetchSemanticsNodes().isNotEmpty() }
        chart.performMouseInput { click(firstTile) }
        rule.runOnIdle { assertEquals(shown[0], clicked) }
    }

    @Test
    fun rowsFlipAndReverseReshapeTheDrawnGrid() {
        // With 4 rows, the tiles must sit at exactly 4 distinct tops.
        var layout by mutableStateOf(WaffleLayoutConfig(rows = 4))
        rule.setContent {
            Box(Modifier.size(400.dp, 520.dp).background(Color.White)) { WaffleChart(parts = parts, layoutConfig = layout) }
        }
        val all = { palette.flatMap { tiles(it) } }
        assertEquals(4, all().map { it.top }.distinct().size)
        // flipLayoutAxis turns the rows into columns, so there are now 4 distinct lefts.
        layout = layout.flipLayoutAxis()
        rule.waitForIdle()
        assertEquals(4, all().map { it.left }.distinct().size)
        // reversed is applied to a default config, not the 4-row one.
        layout = WaffleLayoutConfig().reversed()
        rule.waitForIdle()
        // The last part's tiles come first, at the top left.
        assertEquals(all().minBy { it.top * 1000 + it.left }, tiles(palette[2]).minBy { it.top * 1000 + it.left })
    }

    @Test
    fun customLegendReplacesTheLegendButNotTheTileColours() {
        // Each part is given its own colour, and these, not the palette, must show in the tiles.
        val colored = parts.zip(listOf(Color.Red, Color.Green, Color.Blue)) { part, color -> part.copy(color = color) }
        rule.setContent {
            Box(Modifier.size(400.dp, 520.dp).background(Color.White)) {
                WaffleChartWithCustomLegend(
                    parts = colored,
                    customLegendParts = listOf(Triple("Done", Color.Yellow, 75), Triple("Active", Color.Cyan, 15))
                )
            }
        }
        rule.onNodeWithText("Done").assertExists()
        // The custom legend's names replace the parts' names in the legend.
        rule.onNodeWithText("Completed").assertDoesNotExist()
        assertEquals(listOf(75, 15, 10), listOf(Color.Red, Color.Green, Color.Blue).map { tiles(it).size })
        // Yellow is used only in the custom legend, so its single swatch is the only yellow
        // region.
        assertEquals(1, rule.snapshot().regions { it.near(Color.Yellow) }.size)
    }

    @Test
    fun layoutFillsRowByRowInPartOrderAndFlipsAndReverses() {
        // "skip" has no tiles but keeps index 1, which is why B's tiles carry partIndex 2.
        val data = listOf("A" to 5, "skip" to 0, "B" to 3)
        val plain = computeWaffleLayout(data, rows = 2)
        // 8 tiles over 2 rows give 4 columns.
        assertEquals(listOf(0f to 0f, 1f to 0f, 2f to 0f, 3f to 0f, 0f to 1f, 1f to 1f, 2f to 1f, 3f to 1f), plain.map { it.x to it.y })
        assertEquals(listOf("A", "A", "A", "A", "A", "B", "B", "B"), plain.map { it.fill })
        assertEquals(listOf(0, 0, 0, 0, 0, 2, 2, 2), plain.map { it.partIndex })

        // Flipping swaps each tile's x and y.
        assertEquals(plain.map { it.y to it.x }, computeWaffleLayout(data, rows = 2, flip = true).map { it.x to it.y })
        // Reversing mirrors each tile within the 4 × 2 grid: x becomes 3 − x and y becomes 1 − y.
        assertEquals(plain.map { 3f - it.x to 1f - it.y }, computeWaffleLayout(data, rows = 2, reverse = true).map { it.x to it.y })
        // Flipped, x counts rows and y columns, so each is mirrored against its own count.
        assertEquals(plain.map { 1f - it.y to 3f - it.x }, computeWaffleLayout(data, rows = 2, flip = true, reverse = true).map { it.x to it.y })
        // A total of zero units gives no tiles at all.
        assertEquals(emptyList<Any>(), computeWaffleLayout(listOf("A" to 0), rows = 10))
    }

    @Test
    fun paletteRepeatsPastItsEightColours() {
        val eight = ColorPalette.getColors(8)
        assertEquals(8, eight.distinct().size)
        assertEquals(eight.take(3), ColorPalette.getColors(3))
        // Past eight, the colours repeat from the start: 10 gives the eight followed by the first
        // two again.
        assertEquals(eight + eight.take(2), ColorPalette.getColors(10))
    }
}
