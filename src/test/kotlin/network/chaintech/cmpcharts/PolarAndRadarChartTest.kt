/*
 * Renders a polar area chart and a radar chart at 400 × 400 px on white, then checks their drawing
 * by sampling pixels at polar positions around the centre (200, 200). It also counts dark text
 * pixels near where labels should be, and counts label runs down a strip beside the centre. The
 * third test calls getPolygonShapeEndPoints directly and compares its corners with hand-worked
 * offsets. point, at and darkNear share one centre and the screen's y-down axis, so positive
 * angles turn clockwise.
 */
package network.chaintech.cmpcharts

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PixelMap
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.test.junit4.createComposeRule
import network.chaintech.cmpcharts.ui.polarareachart.PolarAreaChart
import network.chaintech.cmpcharts.ui.polarareachart.PolarAreaChartConfig
import network.chaintech.cmpcharts.ui.polarareachart.PolarAreaEntry
import network.chaintech.cmpcharts.ui.polarareachart.PolarAreaSliceStyle
import network.chaintech.cmpcharts.ui.radarchart.RadarChart
import network.chaintech.cmpcharts.ui.radarchart.config.RadarChartConfig
import network.chaintech.cmpcharts.ui.radarchart.config.RadarChartDataSet
import network.chaintech.cmpcharts.ui.radarchart.config.RadarChartDataSetStyle
import network.chaintech.cmpcharts.ui.radarchart.config.RadarChartLineStyle
import network.chaintech.cmpcharts.ui.radarchart.getPolygonShapeEndPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import kotlin.math.cos
import kotlin.math.sin

class PolarAndRadarChartTest {
    @get:Rule val rule = createComposeRule()

    /** The point [distance] px from the 400 × 400 chart's centre, [degrees] clockwise from 3 o'clock. */
    private fun point(degrees: Double, distance: Double): Pair<Int, Int> {
        // cos gives the x offset and sin the y offset; because y grows downward, 90° lands at 6
        // o'clock.
        val radians = Math.toRadians(degrees)
        // toInt truncates, so 45° at 80 px gives 200 + 56.57 → (256, 256).
        return (200 + distance * cos(radians)).toInt() to (200 + distance * sin(radians)).toInt()
    }

    private fun PixelMap.at(degrees: Double, distance: Double): Color =
        point(degrees, distance).let { (x, y) -> this[x, y] }

    /**
     * Counts dark pixels in a 31 × 21 px window centred on the point, so a label passes wherever
     * its glyphs fall within that window.
     */
    private fun PixelMap.darkNear(degrees: Double, distance: Double): Int =
        point(degrees, distance).let { (x, y) -> count((x - 15)..(x + 15), (y - 10)..(y + 10)) { it.isDark() } }

    @Test
    fun polarAreaChartDrawsAWedgePerEntrySizedByValueWithRingsAndLabels() {
        // render draws one px per dp here, so the 400 × 400 box is also 400 × 400 pixels.
        val pixels = rule.render(400, 400) {
            PolarAreaChart(
                modifier = Modifier.fillMaxSize(),
                config = PolarAreaChartConfig(
                    entries = listOf(
                        PolarAreaEntry(10f, "A", PolarAreaSliceStyle(color = Color.Red)),
                        PolarAreaEntry(50f, "B", PolarAreaSliceStyle(color = Color.Blue)),
                        PolarAreaEntry(25f, "C", PolarAreaSliceStyle(brushColors = listOf(Color.Yellow, Color.Green))),
                        PolarAreaEntry(75f, "D", PolarAreaSliceStyle(color = Color.Magenta))
                    ),
                    maxValue = 100f
                )
            )
        }
        // The outer ring has radius 400 / 2.5 = 160; wedges run clockwise from 12 o'clock.
        listOf(45.0 to 80.0, 225.0 to 120.0).zip(listOf(Color.Blue, Color.Magenta))
            .forEach { (wedge, color) ->
                assertTrue(pixels.at(wedge.first, wedge.second * 0.9).near(color))
                // A wedge's radius is value / maxValue × 160. Blue's 50 gives 80 px, so 72 px lies
                // inside it and 88 px lies past its edge; Magenta's 75 gives 120 px.
                assertFalse(pixels.at(wedge.first, wedge.second * 1.1).near(color))
            }
        // C is 25 of 100, so its wedge reaches 40 px. The gradient is sampled near the centre and
        // near that edge, with wider tolerances because its colours are blended.
        assertTrue("gradient from yellow", pixels.at(135.0, 8.0).near(Color.Yellow, 0.25f))
        assertTrue("to green", pixels.at(135.0, 36.0).near(Color.Green, 0.2f))
        // The test expects the scale rings to be drawn in near-LightGray and to cover more than
        // 300 pixels between them.
        assertTrue("outer scale ring", pixels.count { it.near(Color.LightGray) } > 300)
        // A is 10 of 100, only 16 px long, so 15 px along its middle is red and 40 px is
        // background.
        assertTrue("a small wedge", pixels.at(-45.0, 15.0).near(Color.Red) && !pixels.at(-45.0, 40.0).near(Color.Red))
        // Scale labels 25, 50, 75 and 100 above each ring, right of the centre line, which the
        // small wedge there leaves uncovered.
        assertEquals(4, pixels.runs(205..225, 0..180, alongY = true, gap = 2).size)
        // Expects some text near D's middle angle at 84 px, inside its 120 px wedge.
        assertTrue("value label", pixels.darkNear(225.0, 84.0) > 0)
        // Category labels sit at 176 px, outside the 160 px outer ring, one at each wedge's middle
        // angle.
        listOf(-45.0, 45.0, 135.0, 225.0).forEach { assertTrue("category label", pixels.darkNear(it, 176.0) > 0) }
    }

    @Test
    fun radarChartDrawsItsWebADataSetPolygonEachAndLabels() {
        val pixels = rule.render(400, 400) {
            RadarChart(
                modifier = Modifier.fillMaxSize(),
                radarChartConfig = RadarChartConfig(
                    radarSegmentsLabels = listOf("A", "B", "C", "D", "E"),
                    maxScaleValue = 100.0,
                    radarChartLineStyle = RadarChartLineStyle(color = Color.Gray, strokeWidth = 3f),
                    radarChartDataSet = listOf(
                        RadarChartDataSet(List(5) { 50.0 }, RadarChartDataSetStyle(Color.Red, color = Color.Red, colorAlpha = 1f)),
                        RadarChartDataSet(
                            listOf(100.0, 20.0, 20.0, 20.0, 20.0),
                            RadarChartDataSetStyle(Color.Blue, brush = SolidColor(Color.Blue), colorAlpha = 1f)
                        )
                    )
                )
            )
        }
        // The web's radius is 200 - (40 + 5) = 155 with rings 31 apart; 100 reaches the fourth, 124.
        assertTrue("axis beyond the data", pixels.at(-90.0, 140.0).near(Color.Gray))
        // The gray web, drawn with a 3 px stroke, is expected to cover more than 2000 pixels.
        assertTrue("outer ring", pixels.count { it.near(Color.Gray) } > 2000)
        // On axis A the blue set's 100 reaches 124 px and the red set's 50 reaches 62 px, so 100
        // px lies inside blue only.
        assertTrue("second set over the first", pixels.at(-90.0, 100.0).near(Color.Blue))
        // Axis B is one fifth of a turn, 72°, clockwise from A. Red's 50 reaches 62 px there and
        // blue's 20 only about 25 px, so 50 px shows red.
        assertTrue("first set on axis B", pixels.at(-90.0 + 72, 50.0).near(Color.Red))
        // 75 px is past red's 62 px corner on axis B.
        assertFalse(pixels.at(-90.0 + 72, 75.0).near(Color.Red))
        // Axis labels at 200 - 40 / 2 = 180 from the centre.
        (0 until 5).forEach { assertTrue("label $it", pixels.darkNear(-90.0 + 72 * it, 180.0) > 0) }
        // Scale labels 0 to 100 up the first axis, the first at the centre.
        assertEquals(5, pixels.runs(205..240, 40..190, alongY = true, gap = 2).size)
    }

    @Test
    fun polygonCornersGoClockwiseFromTheTopAndTheScaleValueReachesTheLastRingButOne() {
        // The four values put corners 90° apart, starting at the top, around (10, 10). A value
        // equal to the 100.0 scale lands at 80 px, four fifths of the 100 px radius, and a value
        // of 0 lands on the centre.
        val corners = getPolygonShapeEndPoints(listOf(100.0, 100.0, 50.0, 0.0), 100f, 100.0, Offset(10f, 10f), 5)
        val expected = listOf(Offset(10f, -70f), Offset(90f, 10f), Offset(10f, 50f), Offset(10f, 10f))
        // zip stops at the shorter list, so only as many corners as expected are compared.
        corners.zip(expected).forEach { (corner, want) -> assertTrue("$corner", (corner - want).getDistance() < 0.001f) }
    }
}
