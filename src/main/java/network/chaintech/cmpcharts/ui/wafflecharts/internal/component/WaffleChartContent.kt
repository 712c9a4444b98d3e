/*
 * Draws a waffle chart as a grid of square rounded tiles on a Compose Canvas, with an optional
 * title, x label, hover tooltip and tap callback. WaffleChartContent gets the grid's rows and
 * columns from the smallest and largest data coordinates, sizes the chart from the available width
 * and the config limits, and paints each data point in its cell. Each draw pass stores the tile
 * size and grid offsets in a TileCalculationCache held in state. The pointer handlers read that
 * cache, or build one with createCache if nothing has been drawn yet, and pass it to
 * findTileAtPosition to turn a pointer offset back into a data point.
 */
package network.chaintech.cmpcharts.ui.wafflecharts.internal.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import network.chaintech.cmpcharts.ui.wafflecharts.config.WaffleLayoutConfig
import network.chaintech.cmpcharts.ui.wafflecharts.config.WafflePart
import network.chaintech.cmpcharts.ui.wafflecharts.config.WaffleTheme
import network.chaintech.cmpcharts.ui.wafflecharts.internal.TileCalculationCache
import network.chaintech.cmpcharts.ui.wafflecharts.internal.WaffleData

@Composable
internal fun WaffleChartContent(
    modifier: Modifier = Modifier,
    waffleData: List<WaffleData>,
    colorMap: Map<String, Color>,
    config: WaffleLayoutConfig,
    title: String?,
    xLabel: String?,
    density: Density,
    theme: WaffleTheme = WaffleTheme(),
    fixedWidth: Boolean = false,
    enableHorizontalScroll: Boolean = false,
    partMap: Map<String, WafflePart> = emptyMap(),
    onTileClick: ((WafflePart) -> Unit)? = null
) {
    // Empty data returns before maxOf and minOf, which throw on an empty list, so not even the
    // title or label is shown.
    if (waffleData.isEmpty()) return

    val maxX = waffleData.maxOf { it.xMax }
    val maxY = waffleData.maxOf { it.yMax }
    val minX = waffleData.minOf { it.xMin }
    val minY = waffleData.minOf { it.yMin }

    // Counts are inclusive and truncated by toInt: yMin 1 and yMax 10 give 10 rows.
    val rows = (maxY - minY).toInt() + 1
    val cols = (maxX - minX).toInt() + 1

    // Width over height of the grid, used to derive the chart height from its width so that tiles
    // can stay square.
    val aspectRatio = cols.toFloat() / rows
    // The hover handler writes this and the tooltip lambda reads it, so a change recomposes the
    // tooltip content.
    var hoveredTile by remember { mutableStateOf<WaffleData?>(null) }
    val tooltipState = rememberTooltipState(isPersistent = false)
    val scope = rememberCoroutineScope()

    Column(modifier = modifier) {
        title?.let {
            Text(
                text = it,
                modifier = Modifier.padding(bottom = 8.dp),
                style = theme.titleStyle
            )
        }

        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth()
        ) {
            val availableWidth = maxWidth

            // With maxWidth 300dp: 400dp available gives min(max(300, 360), 450) = 360dp, 600dp
            // available is capped at 450dp, and 200dp gives 200dp. Fixed or scrolling mode always
            // uses 300dp.
            val chartWidth = when {
                fixedWidth || enableHorizontalScroll -> config.maxWidth
                availableWidth > config.maxWidth -> minOf(maxOf(config.maxWidth, availableWidth * 0.9f), config.maxWidth * 1.5f)
                else -> minOf(availableWidth, config.maxWidth * 1.5f)
            }
            // For example, 360dp wide with 20 columns and 10 rows gives 180dp, unless that exceeds
            // 1.5 times maxHeight. In that case the canvas is wider than the grid, and the draw
            // block centres the tiles horizontally.
            val chartHeight = if (chartWidth / aspectRatio <= config.maxHeight * 1.5f) {
                chartWidth / aspectRatio
            } else {
                config.maxHeight * 1.5f
            }

            // Held as a lambda so that the same content can be placed either inside the scrolling
            // Box or directly.
            val chartContent: @Composable () -> Unit = {
                TooltipBox(
                    positionProvider = TooltipDefaults.rememberTooltipPositionProvider(
                        config.tooltipConfig.position
                    ),
                    tooltip = {
                        if (config.enableHoverTooltip && hoveredTile != null) {
                            PlainTooltip {
                                // The hovered tile's fill key selects the part; with no matching
                                // part, the tooltip stays empty.
                                val part = partMap[hoveredTile?.fill] ?: return@PlainTooltip
                                if (config.tooltipConfig.customContent != null) {
                                    config.tooltipConfig.customContent.invoke(part)
                                } else {
                                    // The separator is added only when both name and value are
                                    // shown, and if neither flag is set the text is empty.
                                    val text = buildString {
                                        if (config.tooltipConfig.showPartName) {
                                            append(part.name)
                                        }
                                        if (config.tooltipConfig.showPartName && config.tooltipConfig.showPartValue) {
                                            append(": ")
                                        }
                                        if (config.tooltipConfig.showPartValue) {
                                            append(part.value)
                                        }
                                    }
                                    Text(text)
                                }
                            }
                        }
                    },
                    state = tooltipState
                ) {
                    // This stays null until the Canvas first draws, and each later draw replaces
                    // it.
                    var calculationCache by remember { mutableStateOf<TileCalculationCache?>(null) }

                    val pointerModifier = Modifier
                        .width(chartWidth)
                        .height(chartHeight)
                        .pointerInput(config.enableHoverTooltip, onTileClick, rows, cols, waffleData) {
                            // Tracks the tile under the pointer and shows or hides the tooltip
                            if (!config.enableHoverTooltip) return@pointerInput
                            // The loop lives as long as this pointerInput coroutine, which
                            // restarts whenever one of its keys changes.
                            awaitPointerEventScope {
                                while (true) {
                                    val event = awaitPointerEvent()
                                    // Events without pointer changes carry no position and are
                                    // skipped.
                                    val position = event.changes.firstOrNull()?.position ?: continue
                                    // The fallback uses this modifier's own size, which matches
                                    // the Canvas size, so it gives the same layout as a draw
                                    // would. It is not stored.
                                    val cache = calculationCache
                                        ?: createCache(size.width.toFloat(), size.height.toFloat(), rows, cols)
                                    when (event.type) {
                                        PointerEventType.Move, PointerEventType.Enter -> {
                                            val tile = findTileAtPosition(position, cache, minX, minY, waffleData)
                                            // show and dismiss suspend, so they run in the
                                            // composition scope, and only when the tile changes,
                                            // not on every move within one tile.
                                            if (tile != hoveredTile) {
                                                hoveredTile = tile
                                                scope.launch {
                                                    if (tile != null) tooltipState.show() else tooltipState.dismiss()
                                                }
                                            }
                                        }
                                        // Leaving the chart clears the hover. Press, release and
                                        // other event types fall through the when and are ignored.
                                        PointerEventType.Exit -> {
                                            hoveredTile = null
                                            scope.launch { tooltipState.dismiss() }
                                        }
                                    }
                                }
                            }
                        }
                        .then(
                            if (onTileClick != null) {
                                // A separate pointerInput handles taps, keyed on partMap as well
                                // so that the lambda sees the current map.
                                Modifier.pointerInput(onTileClick, rows, cols, waffleData, partMap) {
                                    detectTapGestures { offset ->
                                        val cache = calculationCache
                                            ?: createCache(size.width.toFloat(), size.height.toFloat(), rows, cols)
                                        val tile = findTileAtPosition(offset, cache, minX, minY, waffleData)
                                        // A tap on an empty cell, or on a tile whose fill has no
                                        // part, does nothing.
                                        tile?.let { partMap[it.fill]?.let(onTileClick) }
                                    }
                                }
                            } else Modifier
                        )

                    Canvas(
                        modifier = pointerModifier
                    ) {
                        val canvasWidth = size.width
                        val canvasHeight = size.height

                        val availableTileWidth = canvasWidth / cols
                        val availableTileHeight = canvasHeight / rows
                        // Taking the smaller of the two keeps tiles square and lets the whole grid
                        // fit both dimensions.
                        val tileSize = minOf(availableTileWidth, availableTileHeight)

                        val spacingPx = with(density) { config.tileSpacing.toPx() }
                        val radiusPx = with(density) { config.tileRadius.toPx() }

                        // Thresholds are in pixels. For example, a 12px tile with 2dp spacing at
                        // density 2 gives spacingPx 4, so the gap becomes 2px; below 8px the gap
                        // is fixed at 0.5px.
                        val adaptiveSpacing = when {
                            tileSize < 8f -> 0.5f
                            tileSize < 16f -> spacingPx * 0.5f
                            else -> spacingPx
                        }
                        val adaptiveRadius = when {
                            tileSize < 8f -> 1f
                            tileSize < 16f -> radiusPx * 0.5f
                            else -> radiusPx
                        }

                        val strokeWidth = when {
                            tileSize < 6f -> 0.2f
                            tileSize < 12f -> 0.4f
                            else -> 0.6f
                        }

                        val totalWidth = cols * tileSize
                        val totalHeight = rows * tileSize
                        // The grid is centred. A 400x150 canvas with 20 columns and 10 rows gives
                        // tileSize min(20, 15) = 15, totalWidth 300 and offsetX 50.
                        val offsetX = (canvasWidth - totalWidth) / 2
                        val offsetY = (canvasHeight - totalHeight) / 2

                        // Publishes this layout for the hover and tap handlers, which otherwise
                        // rebuild it with createCache.
                        calculationCache = TileCalculationCache(tileSize, offsetX, offsetY, totalWidth, totalHeight)

                        waffleData.forEach { data ->
                            val col = (data.x - minX).toInt()
                            // Positions come from coordinates relative to the minimum, so the
                            // point at minX, minY lands in the top-left cell.
                            val row = (data.y - minY).toInt()

                            val left = offsetX + (col * tileSize)
                            val top = offsetY + (row * tileSize)

                            // Fills missing from colorMap are drawn gray.
                            val color = colorMap[data.fill] ?: Color.Gray

                            // The spacing is taken off width and height only, so the gap sits on
                            // each tile's right and bottom edges.
                            drawRoundedTile(
                                left, top,
                                tileSize - adaptiveSpacing,
                                tileSize - adaptiveSpacing,
                                adaptiveRadius,
                                color,
                                theme.tileBorderColor,
                               strokeWidth
                            )
                        }
                    }
                }
            }

            // In scrolling mode the chart keeps config.maxWidth and may extend past the visible
            // width.
            if (enableHorizontalScroll) {
                Box(modifier = Modifier.horizontalScroll(rememberScrollState())) {
                    chartContent()
                }
            } else {
                chartContent()
            }
        }

        xLabel?.let {
            Text(
                text = it,
                modifier = Modifier.padding(top = 8.dp),
                style = theme.labelStyle
            )
        }
    }
}

/**
 * Paints the fill and then an outline on the same rounded rectangle. The stroke is centred on the
 * edge, so half its width lies outside the fill. The outline is skipped when its width is not
 * positive or its colour is transparent.
 */
fun DrawScope.drawRoundedTile(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    radius: Float,
    fillColor: Color,
    strokeColor: Color = Color.White,
    strokeWidth: Float = 2f
) {
    drawRoundRect(
        color = fillColor,
        topLeft = Offset(x, y),
        size = Size(width, height),
        cornerRadius = CornerRadius(radius, radius)
    )

    if (strokeWidth > 0 && strokeColor != Color.Transparent) {
        drawRoundRect(
            color = strokeColor,
            topLeft = Offset(x, y),
            size = Size(width, height),
            cornerRadius = CornerRadius(radius, radius),
            style = Stroke(width = strokeWidth)
        )
    }
}

/**
 * Repeats the Canvas draw block's tile size and offset math, so the two must change together for
 * hit testing to line up with what is drawn.
 */
internal fun createCache(
    canvasWidth: Float,
    canvasHeight: Float,
    rows: Int,
    cols: Int
): TileCalculationCache {
    val availableTileWidth = canvasWidth / cols
    val availableTileHeight = canvasHeight / rows
    val tileSize = minOf(availableTileWidth, availableTileHeight)

    val totalWidth = cols * tileSize
    val totalHeight = rows * tileSize
    val offsetX = (canvasWidth - totalWidth) / 2
    val offsetY = (canvasHeight - totalHeight) / 2

    return TileCalculationCache(tileSize, offsetX, offsetY, totalWidth, totalHeight)
}

/**
 * Maps a pointer offset to the data point whose cell contains it, reversing the draw layout.
 * Positions in the spacing gap still count as that tile.
 */
private fun findTileAtPosition(
    position: Offset,
    cache: TileCalculationCache,
    minX: Float,
    minY: Float,
    waffleData: List<WaffleData>
): WaffleData? {
    val localX = position.x - cache.offsetX
    val localY = position.y - cache.offsetY

    // Points left of or above the grid, or at or beyond its far edges, are outside every cell.
    if (localX < 0 || localY < 0 || localX >= cache.totalWidth || localY >= cache.totalHeight) {
        return null
    }

    // With offsetX 50 and tileSize 15, x = 82 gives localX 32 and column 2, so dataX is minX + 2.
    val col = (localX / cache.tileSize).toInt()
    val row = (localY / cache.tileSize).toInt()

    val dataX = col + minX
    val dataY = row + minY

    // This is a linear search with exact float equality; it returns the first match, or null for a
    // cell with no data.
    return waffleData.find { it.x == dataX && it.y == dataY }
}
