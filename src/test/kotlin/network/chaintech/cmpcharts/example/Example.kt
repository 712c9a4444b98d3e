/*
 * A desktop program that opens one 1200 × 1000 dp window showing each chart type once, with inline
 * sample data. The charts are arranged in three rows: point, area and bubble cloud charts; then
 * polar area and radar charts; then a waffle chart and a waffle chart with a custom legend. The
 * first five charts share one 380 × 280 dp cell size. The two waffle charts get taller 380 × 440
 * dp cells and share one list of parts.
 */
package network.chaintech.cmpcharts.example

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import network.chaintech.chartsLib.common.ChartDataCollection
import network.chaintech.chartsLib.common.ChartPoint
import network.chaintech.chartsLib.common.toComposeList
import network.chaintech.cmpcharts.ui.areachart.AreaChart
import network.chaintech.cmpcharts.ui.areachart.model.AreaData
import network.chaintech.cmpcharts.ui.cloudbubblechart.BubbleCloudChart
import network.chaintech.cmpcharts.ui.cloudbubblechart.config.BubbleChartConfig
import network.chaintech.cmpcharts.ui.cloudbubblechart.models.BubbleData
import network.chaintech.cmpcharts.ui.pointchart.PointChart
import network.chaintech.cmpcharts.ui.polarareachart.PolarAreaChart
import network.chaintech.cmpcharts.ui.polarareachart.PolarAreaChartConfig
import network.chaintech.cmpcharts.ui.polarareachart.PolarAreaEntry
import network.chaintech.cmpcharts.ui.polarareachart.PolarAreaSliceStyle
import network.chaintech.cmpcharts.ui.radarchart.RadarChart
import network.chaintech.cmpcharts.ui.radarchart.config.RadarChartConfig
import network.chaintech.cmpcharts.ui.radarchart.config.RadarChartDataSet
import network.chaintech.cmpcharts.ui.radarchart.config.RadarChartDataSetStyle
import network.chaintech.cmpcharts.ui.wafflecharts.WaffleChart
import network.chaintech.cmpcharts.ui.wafflecharts.WaffleChartWithCustomLegend
import network.chaintech.cmpcharts.ui.wafflecharts.config.WafflePart

/** Opens one window showing each chart once. */
fun main() = application {
    // Closing the window ends the whole application.
    Window(onCloseRequest = ::exitApplication, title = "cmpcharts", state = rememberWindowState(width = 1200.dp, height = 1000.dp)) {
        ChartsShowcase()
    }
}

@Composable
fun ChartsShowcase() {
    // Three 380 dp cells fill 1140 of the 1200 dp width. Two 280 dp rows plus the 440 dp waffle
    // row make 1000 dp, the window's height.
    val cell = Modifier.size(380.dp, 280.dp)
    // The grid is as wide as the cell and as tall as it is wide: 300 of the 440 leaves room for the
    // title, the xLabel and the legend.
    val waffleCell = Modifier.size(380.dp, 440.dp).padding(end = 80.dp)
    // These are the same three parts the waffle tests use, adding up to 100 units.
    val parts = listOf(WafflePart("Completed", 75), WafflePart("In Progress", 15), WafflePart("Not Started", 10))
    Column {
        Row {
            // Each y value becomes a point labelled Q1 to Q5 by its index.
            PointChart(
                dataCollection = ChartDataCollection(listOf(3f, 7f, 5f, 9f, 4f).mapIndexed { i, y -> ChartPoint("Q${i + 1}", y) }),
                modifier = cell
            )
            // The 0x88 alpha leaves both areas half transparent, so where they overlap, both can
            // be seen.
            AreaChart(
                areaData = listOf(
                    AreaData(listOf(2f, 6f, 4f, 8f), Color(0x883F51B5)),
                    AreaData(listOf(1f, 3f, 2f, 5f), Color(0x88FF9800))
                ).toComposeList(),
                modifier = cell
            )
            // Each value is paired with a colour. bubbleContent labels each bubble with its
            // bubbleRadius cut to a whole number.
            BubbleCloudChart(
                modifier = cell,
                bubbleChartConfig = BubbleChartConfig(
                    bubbleData = listOf(10f, 40f, 25f, 60f, 15f).zip(listOf(Color.Red, Color.Blue, Color.Green, Color.Magenta, Color.Cyan))
                        .map { (value, color) -> BubbleData(value, color) },
                    bubbleContent = { Text("${it.bubbleRadius.toInt()}", color = Color.White) }
                )
            )
        }
        Row {
            // The two zips pair each value first with its direction label and then with a colour;
            // every wedge is drawn at 0.8 alpha.
            PolarAreaChart(
                modifier = cell,
                config = PolarAreaChartConfig(
                    entries = listOf(80f, 45f, 60f, 30f).zip(listOf("North", "East", "South", "West"))
                        .zip(listOf(Color(0xFFE91E63), Color(0xFF2196F3), Color(0xFF4CAF50), Color(0xFFFFC107)))
                        .map { (entry, color) -> PolarAreaEntry(entry.first, entry.second, PolarAreaSliceStyle(color = color, alpha = 0.8f)) },
                    maxValue = 100f
                )
            )
            // A single data set has one value for each of the five axis labels, on a 0 to 100
            // scale.
            RadarChart(
                modifier = cell,
                radarChartConfig = RadarChartConfig(
                    radarSegmentsLabels = listOf("Speed", "Power", "Range", "Cost", "Weight"),
                    maxScaleValue = 100.0,
                    radarChartDataSet = listOf(
                        RadarChartDataSet(listOf(80.0, 60.0, 90.0, 40.0, 70.0), RadarChartDataSetStyle(Color.Blue, color = Color.Blue))
                    )
                )
            )
        }
        Row {
            WaffleChart(parts = parts, title = "% Complete by Section", xLabel = "Section", modifier = waffleCell)
            // Each Triple gives a legend entry's name, colour and count, while the tiles are still
            // drawn from parts.
            WaffleChartWithCustomLegend(
                parts = parts,
                modifier = waffleCell,
                customLegendParts = listOf(Triple("Done", Color.Green, 75), Triple("Active", Color.Yellow, 15), Triple("Pending", Color.Red, 10))
            )
        }
    }
}
