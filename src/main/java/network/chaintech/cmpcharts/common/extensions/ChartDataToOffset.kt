package network.chaintech.cmpcharts.common.extensions

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/**
 * Centre of the point at index [xPosition]: the middle of its slot of [xScale] px, so points
 * spread over the width in index order, and [yValue] px above the bottom edge, but at least half a
 * [pointBound] above it so the point is not cut off.
 */
fun chartDataToOffset(
    xPosition: Int,
    pointBound: Float,
    size: Size,
    yValue: Float,
    xScale: Float
): Offset = Offset(
    x = xPosition * xScale + xScale / 2,
    y = minOf(size.height - yValue, size.height - pointBound / 2)
)
