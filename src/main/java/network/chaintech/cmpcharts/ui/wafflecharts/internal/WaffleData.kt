/*
 * One waffle cell: its grid position and bounds, plus its part's name, index and total count.
 */
package network.chaintech.cmpcharts.ui.wafflecharts.internal

internal data class WaffleData(
    val x: Float,
    val y: Float,
    val xMin: Float,
    val xMax: Float,
    val yMin: Float,
    val yMax: Float,
    val fill: String,
    val color: String,
    val partIndex: Int = -1,
    val partValue: Int = 0
)
