package network.chaintech.cmpcharts

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import network.chaintech.chartsLib.common.ChartDataCollection
import network.chaintech.chartsLib.common.ChartPoint
import network.chaintech.chartsLib.common.toComposeList
import network.chaintech.cmpcharts.common.ChartSurface
import network.chaintech.cmpcharts.common.model.ChartDefaults
import network.chaintech.cmpcharts.ui.areachart.AreaChart
import network.chaintech.cmpcharts.ui.areachart.model.AreaData
import network.chaintech.cmpcharts.ui.pointchart.PointChart
import network.chaintech.cmpcharts.ui.pointchart.config.PointType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/**
 * A 400 × 300 box with the default padding of 16: the content spans x 32..384 and y 32..268, the
 * y labels stand left of it and the x labels below it.
 */
class AxisChartsTest {
    @get:Rule val rule = createComposeRule()

    private val red = Color.Red
    private fun points(vararg values: Float) =
        ChartDataCollection(values.mapIndexed { index, value -> ChartPoint("p$index", value) })

    private fun renderPointChart(data: ChartDataCollection, pointType: PointType) = rule.render(400, 300) {
        PointChart(
            dataCollection = data,
            modifier = Modifier.fillMaxSize(),
            pointType = pointType,
            chartColors = ChartDefaults.colorDefaults().copy(contentColor = red)
        )
    }

    @Test
    fun pointChartDrawsEachPointInIndexOrderWithAxesGridAndLabels() {
        val pixels = renderPointChart(points(1f, 3f, 2f, 5f, 4f), PointType.Fill)

        val circles = pixels.regions { it.near(red) }
        assertEquals(5, circles.size)
        val byX = circles.sortedBy { it.center.x }
        // Higher values stand higher, in index order from the left.
        val heights = byX.map { -it.center.y }
        assertEquals(listOf(0, 2, 1, 4, 3), heights.indices.sortedBy { heights[it] }.let { order -> order.indices.map { order.indexOf(it) } })
        assertTrue(byX.first().center.x < 100 && byX.last().center.x > 320)
        assertTrue("red fill at the centre", pixels[byX[0].center.x.toInt(), byX[0].center.y.toInt()].near(red))

        assertTrue("y axis", pixels.count(31..33, 40..260) { it.isDark() } > 200)
        assertTrue("x axis", pixels.count(40..380, 266..268) { it.isDark() } > 300)
        assertTrue("grid", pixels.count(40..380, 40..260) { it.near(Color.LightGray) } > 1000)
        // Labels 0 (added as the values are all above it), 1, 2, 3, 4 and 5, left of the content.
        assertEquals(6, pixels.runs(0..29, 0 until 300, alongY = true).size)
        // One x label under each point.
        assertEquals(5, pixels.runs(34..399, 272 until 300).size)

        // Equal values: every point is drawn, all at one height.
        val level = renderPointChart(points(4f, 4f, 4f), PointType.Fill).regions { it.near(red) }
        assertEquals(3, level.size)
        assertTrue(level.maxOf { it.center.y } - level.minOf { it.center.y } <= 1f)
    }

    @Test
    fun strokePointsAreOutlinesAndFromFourteenPointsTheLabelsAreThinned() {
        val pixels = renderPointChart(points(*FloatArray(20) { (it % 7).toFloat() + 1f }), PointType.Stroke())

        val circles = pixels.regions { it.near(red) }
        assertEquals(20, circles.size)
        assertTrue(circles.none { pixels[it.center.x.toInt(), it.center.y.toInt()].near(red) })
        // Every 20 / minLabelCount (5) = 4th label: p0, p4, p8, p12, p16.
        assertEquals(5, pixels.runs(34..399, 272 until 300).size)
    }

    @Test
    fun areaChartFillsEachSeriesOnOneScale() {
        val green = Color.Green
        val blue = Color.Blue
        val pixels = rule.render(300, 200) {
            AreaChart(
                areaData = listOf(
                    AreaData(listOf(10f, 10f), red),
                    AreaData(listOf(0f, 5f, 5f), blue),
                    AreaData(emptyList(), green)
                ).toComposeList()
            )
        }
        // Content x 32..284, y 32..168. Near the right, the series at 5 fills only the lower half,
        // on the scale that the series at 10 sets.
        assertTrue(pixels[260, 60].near(red))
        assertTrue(pixels[260, 140].near(blue))
        assertEquals(0, pixels.count { it.near(green) })
        // Labels 0, 5 and 10 left of the content.
        assertEquals(3, pixels.runs(0..29, 0 until 200, alongY = true).size)
    }

    @Test
    fun chartSurfaceLabelsItsValuesFromSmallestAtTheBottom() {
        // Room for whole labels left of the surface's own inset: the content starts at x = 72.
        val wide = Modifier.fillMaxSize().padding(start = 40.dp)
        val collection = ChartDataCollection(listOf(ChartPoint("a", 300f), ChartPoint("b", 1000f), ChartPoint("c", 500f)))
        var pixels = rule.render(300, 200) { ChartSurface(padding = 16.dp, chartData = collection, modifier = wide) }
        // 0 is added below values that are all above it.
        assertEquals(4, pixels.runs(0..69, 0 until 200, alongY = true).size)

        // At the left edge, the labels stand in the surface's own inset of 32.
        pixels = rule.render(300, 200) {
            ChartSurface(padding = 16.dp, chartData = listOf(5f, 100f, 45f).toComposeList(), modifier = Modifier.fillMaxSize())
        }
        val labels = pixels.runs(0..31, 0 until 200, alongY = true)
        assertEquals(3, labels.size)
        val widthOf = { rows: IntRange -> pixels.runs(0..31, rows).let { it.last().last - it.first().first } }
        assertTrue("100.0 at the top is wider than 5.0 at the bottom", widthOf(labels.first()) > widthOf(labels.last()))
        assertEquals("100.0 is not cut at the window's edge", 0, pixels.count(0..1) { it.isDark() })

        pixels = rule.render(300, 200) {
            ChartSurface(padding = 16.dp, chartData = ChartDataCollection(emptyList()), modifier = wide)
        }
        assertEquals(0, pixels.count { it.isDark() })
    }
}
