package network.chaintech.chartsLib.common

/**
 * One point of a chart: [xValue] is its label on the x axis, [yValue] its value.
 */
data class ChartPoint(
    val xValue: String,
    val yValue: Float
)

/**
 * The points of a chart, drawn in list order.
 */
data class ChartDataCollection(
    val data: List<ChartPoint>
)

/**
 * The smallest y value, or 0f when there are no points.
 */
fun minYValue(chartData: ChartDataCollection): Float = chartData.data.minOfOrNull { it.yValue } ?: 0f

/**
 * The largest y value, or 0f when there are no points.
 */
fun maxYValue(chartData: ChartDataCollection): Float = chartData.data.maxOfOrNull { it.yValue } ?: 0f
