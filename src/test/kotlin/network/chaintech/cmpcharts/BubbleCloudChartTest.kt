/*
 * Tests the bubble cloud chart on screen and tests its packing and scaling helpers directly. The
 * first test renders four bubbles in a white 300 dp box. It then sets the style state to each
 * BubbleStyle in turn and checks a pixel snapshot after each change. The remaining tests call
 * BubbleSorting.adjust and adjustValueToVariableRange with fixed numbers and check the results
 * through distances and bounds.
 */
package network.chaintech.cmpcharts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.dp
import network.chaintech.cmpcharts.ui.cloudbubblechart.BubbleCloudChart
import network.chaintech.cmpcharts.ui.cloudbubblechart.adjustValueToVariableRange
import network.chaintech.cmpcharts.ui.cloudbubblechart.config.BubbleChartConfig
import network.chaintech.cmpcharts.ui.cloudbubblechart.config.BubbleStyle
import network.chaintech.cmpcharts.ui.cloudbubblechart.models.BubbleData
import network.chaintech.cmpcharts.ui.cloudbubblechart.utils.BubbleSorting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class BubbleCloudChartTest {
    @get:Rule val rule = createComposeRule()

    private val colors = listOf(Color.Red, Color.Blue, Color.Green, Color.Magenta)
    /**
     * The values 10, 40, 25 and 70 make the magenta bubble at index 3 the largest.
     */
    private val bubbles = listOf(10f, 40f, 25f, 70f).mapIndexed { index, value -> BubbleData(value, colors[index]) }

    @Test
    fun chartShowsEachBubbleOnceApartAroundTheCentreInEveryStyle() {
        // This is Compose state, so each assignment below recomposes the chart with the new style.
        var style by mutableStateOf(BubbleStyle.SOLID)
        rule.setContent {
            Box(Modifier.size(300.dp).background(Color.White)) {
                BubbleCloudChart(
                    modifier = Modifier.testTag("chart"),
                    bubbleChartConfig = BubbleChartConfig(
                        bubbleData = bubbles,
                        bubbleBackgroundStyle = style,
                        bubbleContent = { Box(Modifier.size(6.dp).background(Color.Black).testTag("content")) }
                    )
                )
            }
        }
        // The centres of the custom content boxes are read once, under SOLID, and the loop expects
        // them to stay put while only the style changes.
        val contents = rule.onAllNodesWithTag("content").fetchSemanticsNodes().map { it.boundsInRoot.center }
        assertEquals(4, contents.size)
        // Every style must still show each bubble's colour, checked with the looser tolerance of
        // 0.15 because ring and gradient styles shade it.
        for (style0 in BubbleStyle.entries) {
            style = style0
            val pixels = rule.snapshot()
            colors.forEach { color ->
                assertTrue("$style0 $color", pixels.regions { it.near(color, 0.15f) }.isNotEmpty())
            }
            // The custom content stands over the middle of each bubble.
            contents.forEach { assertTrue(pixels[it.x.toInt(), it.y.toInt()].near(Color.Black)) }
        }
        // Under SOLID each bubble is one plain colour, so its colour forms exactly one region
        // unless another bubble cuts into it.
        style = BubbleStyle.SOLID
        val pixels = rule.snapshot()
        val regions = colors.map { color -> pixels.regions { it.near(color) } }
        assertTrue("one bubble each, none cut by another", regions.all { it.size == 1 })
        // The largest (70, magenta) sits in the middle of the 300 dp square.
        assertTrue((regions[3][0].center - Offset(150f, 150f)).getDistance() < 3f)
    }

    @Test
    fun emptyChartShowsNothing() {
        // With an empty list, no node carries the tag at all.
        rule.setContent { BubbleCloudChart(Modifier.testTag("chart"), BubbleChartConfig(bubbleData = emptyList())) }
        rule.onNodeWithTag("chart").assertDoesNotExist()
    }

    @Test
    fun oneBubbleTakesTheSmallestRadiusAtTheCentre() {
        val pixels = rule.render(300, 300) {
            // A single bubble is both the smallest and the largest, so it takes the
            // minBubbleRadius of 20 dp, which is 40 px across in this 300 dp, 300 px render.
            BubbleCloudChart(Modifier.size(300.dp), BubbleChartConfig(bubbleData = listOf(BubbleData(7f, Color.Red))))
        }
        val bubble = pixels.regions { it.near(Color.Red) }.single()
        assertEquals(40f, bubble.width, 2f)
        assertTrue((bubble.center - Offset(150f, 150f)).getDistance() < 2f)
    }

    @Test
    fun sortingPacksWithoutOverlapLargestNearestTheCentreInsideTheSquare() {
        // The duplicate 20s check that bubbles of equal size still get separate spots.
        val input = listOf(12f, 30f, 8f, 45f, 20f, 20f, 15f, 5f).map { BubbleData(it, Color.Red) }
        val sorting = BubbleSorting(input, Size(300f, 300f), distanceBetweenCircles = 4f)
        val packed = sorting.adjust()

        // The radii match in input order, which shows that adjust returns the bubbles indexed as
        // given, not sorted by size.
        assertEquals(input.map { it.bubbleRadius }, packed.map { it.bubbleRadius })
        // A second call must return equal data, so adjust keeps no state between calls.
        assertEquals(packed, sorting.adjust())
        val centres = packed.map { Offset(it.position.xVector, it.position.yVector) }
        val fromCentre = centres.map { (it - Offset(150f, 150f)).getDistance() }
        for (i in packed.indices) for (j in i + 1 until packed.size) {
            val gap = (centres[i] - centres[j]).getDistance()
            // The slack of 0.02 covers the 0.01 tolerance used in overlaps, plus float rounding.
            assertTrue("$i and $j", gap >= packed[i].bubbleRadius + packed[j].bubbleRadius + 4f - 0.02f)
        }
        // The largest (45) at the centre, the next (30) placed next, against it.
        assertEquals(0f, fromCentre[3], 0.001f)
        // The 30 bubble comes second and touches the 45 bubble at 45 + 30 + 4 = 79 from the
        // centre; its rightmost edge, 150 + 79 + 30 = 259, still fits inside 300.
        assertEquals(45f + 30f + 4f, fromCentre[1], 0.01f)
        packed.forEachIndexed { i, bubble ->
            val r = bubble.bubbleRadius
            assertTrue("$i inside", centres[i].x - r >= 0f && centres[i].y - r >= 0f && centres[i].x + r <= 300f && centres[i].y + r <= 300f)
        }
    }

    @Test
    fun bubblesThatCannotFitStillDoNotOverlap() {
        // In a 100 square, only the first of these six radius-40 bubbles fits (10..90). The others
        // go to the nearest free spots outside, yet stay at least 80 apart with no gap.
        val packed = BubbleSorting(List(6) { BubbleData(40f, Color.Red) }, Size(100f, 100f), 0f).adjust()
        val centres = packed.map { Offset(it.position.xVector, it.position.yVector) }
        for (i in centres.indices) for (j in i + 1 until centres.size) {
            assertTrue((centres[i] - centres[j]).getDistance() >= 80f - 0.02f)
        }
    }

    @Test
    fun valuesMapLinearlyBetweenRanges() {
        // This maps 0..10 onto 10..50: 5 is halfway, so 10 + 0.5 × 40 = 30.
        assertEquals(30f, 5f.adjustValueToVariableRange(0f, 10f, 10f, 50f), 0.0001f)
        assertEquals(10f, 0f.adjustValueToVariableRange(0f, 10f, 10f, 50f), 0.0001f)
        assertEquals(50f, 10f.adjustValueToVariableRange(0f, 10f, 10f, 50f), 0.0001f)
        // This maps 2..6 onto -10..10: 4 is halfway, which gives 0 and shows that negative targets
        // work.
        assertEquals(0f, 4f.adjustValueToVariableRange(2f, 6f, -10f, 10f), 0.0001f)
    }
}
