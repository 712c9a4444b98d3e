package network.chaintech.cmpcharts.ui.wafflecharts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import network.chaintech.cmpcharts.ui.wafflecharts.config.WaffleLayoutConfig
import network.chaintech.cmpcharts.ui.wafflecharts.config.WaffleLegendConfig
import network.chaintech.cmpcharts.ui.wafflecharts.config.WafflePart
import network.chaintech.cmpcharts.ui.wafflecharts.config.WaffleTheme
import network.chaintech.cmpcharts.ui.wafflecharts.internal.ColorPalette
import network.chaintech.cmpcharts.ui.wafflecharts.internal.computeWaffleLayout
import network.chaintech.cmpcharts.ui.wafflecharts.internal.component.WaffleChartContent
import network.chaintech.cmpcharts.ui.wafflecharts.internal.component.WaffleChartLayout
import network.chaintech.cmpcharts.ui.wafflecharts.internal.component.WaffleLegendInternal

/**
 * A composable that displays a waffle chart with a legend.
 *
 * @param modifier Modifier for the chart container
 * @param parts List of parts with name, value, and optional color
 * @param title Optional title above the waffle grid
 * @param xLabel Optional x-axis label below the waffle grid
 * @param theme Theme configuration for styling
 * @param layoutConfig Layout configuration for grid properties
 * @param legendConfig Legend configuration with position and style
 * @param fixedWidth Whether the chart uses a fixed width
 * @param onTileClick Optional callback when a tile is clicked, receives the part data
 *
 * Example usage:
 * ```
 * WaffleChart(
 *     parts = listOf(
 *         WafflePart("Completed", 75),
 *         WafflePart("In Progress", 15),
 *         WafflePart("Not Started", 10)
 *     ),
 *     title = "% Complete by Section",
 *     xLabel = "Section"
 * )
 * ```
 */
@Composable
fun WaffleChart(
    modifier: Modifier = Modifier,
    parts: List<WafflePart>,
    title: String? = null,
    xLabel: String? = null,
    theme: WaffleTheme = WaffleTheme(),
    layoutConfig: WaffleLayoutConfig = WaffleLayoutConfig(),
    legendConfig: WaffleLegendConfig = WaffleLegendConfig(),
    fixedWidth: Boolean = false,
    onTileClick: ((WafflePart) -> Unit)? = null
) {
    val density = LocalDensity.current

    val names = parts.map { it.name }
    val values = parts.map { it.value }

    // Use the parts' own colors only if every part provides one, otherwise the palette
    val colors = remember(parts) {
        val providedColors = parts.mapNotNull { it.color }
        // mapNotNull drops missing colors, so the list would be shorter and shifted. For example,
        // with three parts where only the second lacks a color, providedColors has two entries,
        // and zipping would put the third part's color on the second name. A partial set therefore
        // always falls back to a full palette of parts.size colors.
        if (providedColors.size == parts.size) {
            providedColors
        } else {
            ColorPalette.getColors(parts.size)
        }
    }

    val colorMap = remember(names, colors) {
        // zip stops at the shorter list. With duplicate names, toMap keeps the color of the last
        // part with that name.
        names.zip(colors).toMap()
    }

    val partMap = remember(parts) {
        // With duplicate names, associateBy keeps the last part, so a tile click reports that part
        // for every tile of that name.
        parts.associateBy { it.name }
    }

    // The lambda reads no snapshot state, so the layout is recomputed only when parts or
    // layoutConfig change by equality, not on every recomposition.
    val waffleData by remember(parts, layoutConfig) {
        derivedStateOf {
            // Each pair links a part name to its value, in the order of parts.
            computeWaffleLayout(
                parts = names.zip(values),
                rows = layoutConfig.rows,
                flip = layoutConfig.flipAxis,
                reverse = layoutConfig.reverse
            )
        }
    }

    // The keys are compared by list equality, so a new but equal parts list reuses the previous
    // legend.
    val legendData by remember(names, colors, values) {
        derivedStateOf {
            names.zip(colors).zip(values).map { (nameColor, value) ->
                Triple(nameColor.first, nameColor.second, value)
            }
        }
    }

    WaffleChartLayout(
        modifier = modifier,
        legendPosition = legendConfig.position,
        legendContent = { legendModifier ->
            WaffleLegendInternal(
                parts = legendData,
                config = legendConfig,
                modifier = legendModifier
            )
        },
        chartContent = {
            WaffleChartContent(
                waffleData = waffleData,
                colorMap = colorMap,
                config = layoutConfig,
                title = title,
                xLabel = xLabel,
                density = density,
                theme = theme,
                fixedWidth = fixedWidth,
                enableHorizontalScroll = layoutConfig.enableHorizontalScroll,
                partMap = partMap,
                onTileClick = onTileClick
            )
        }
    )
}

/**
 * A composable that displays a waffle chart with a legend and customizable legend items.
 *
 * Example usage with custom legend counts:
 * ```
 * WaffleChartWithCustomLegend(
 *     parts = listOf(
 *         WafflePart("Completed", 75),
 *         WafflePart("In Progress", 15),
 *         WafflePart("Not Started", 10)
 *     ),
 *     title = "% Complete by Section",
 *     xLabel = "Section",
 *     customLegendParts = listOf(
 *         Triple("Completed", Color.Green, 75),
 *         Triple("Active", Color.Yellow, 15),
 *         Triple("Pending", Color.Red, 10)
 *     )
 * )
 * ```
 *
 * @param parts List of parts with name, value, and optional color
 * @param modifier Modifier for the chart container
 * @param title Optional title above the waffle grid
 * @param xLabel Optional x-axis label below the waffle grid
 * @param theme Theme configuration for styling
 * @param layoutConfig Layout configuration for grid properties
 * @param legendConfig Legend configuration with position and style
 * @param fixedWidth Whether the chart uses a fixed width
 * @param customLegendParts Optional custom legend parts to override the default legend generation
 * @param onTileClick Optional callback when a tile is clicked, receives the part data
 */
@Composable
fun WaffleChartWithCustomLegend(
    parts: List<WafflePart>,
    modifier: Modifier = Modifier,
    title: String? = null,
    xLabel: String? = null,
    theme: WaffleTheme = WaffleTheme(),
    layoutConfig: WaffleLayoutConfig = WaffleLayoutConfig(),
    legendConfig: WaffleLegendConfig = WaffleLegendConfig(),
    fixedWidth: Boolean = false,
    customLegendParts: List<Triple<String, Color, Int>>? = null,
    onTileClick: ((WafflePart) -> Unit)? = null
) {
    val density = LocalDensity.current

    val names = parts.map { it.name }
    val values = parts.map { it.value }

    // Use the parts' own colors only if every part provides one, otherwise the palette
    val colors = remember(parts) {
        val providedColors = parts.mapNotNull { it.color }
        // A partial set of colors falls back entirely to the palette, as in WaffleChart, so the
        // zip with names stays aligned.
        if (providedColors.size == parts.size) {
            providedColors
        } else {
            ColorPalette.getColors(parts.size)
        }
    }

    val colorMap = remember(names, colors) {
        names.zip(colors).toMap()
    }

    val partMap = remember(parts) {
        // With duplicate names, the last part wins, so clicks on shared-name tiles report that
        // part.
        parts.associateBy { it.name }
    }

    val waffleData by remember(parts, layoutConfig) {
        derivedStateOf {
            computeWaffleLayout(
                parts = names.zip(values),
                rows = layoutConfig.rows,
                flip = layoutConfig.flipAxis,
                reverse = layoutConfig.reverse
            )
        }
    }

    // customLegendParts is a key, so swapping it in or out rebuilds the legend even when parts are
    // unchanged.
    val legendData by remember(names, colors, values, customLegendParts) {
        derivedStateOf {
            // A non-null customLegendParts replaces the whole generated legend. Its names, colors
            // and counts affect only the legend, because tiles still take their colors from
            // colorMap, which is built from parts.
            customLegendParts ?: names.zip(colors).zip(values).map { (nameColor, value) ->
                Triple(nameColor.first, nameColor.second, value)
            }
        }
    }

    WaffleChartLayout(
        modifier = modifier,
        legendPosition = legendConfig.position,
        legendContent = { legendModifier ->
            WaffleLegendInternal(
                parts = legendData,
                config = legendConfig,
                modifier = legendModifier
            )
        },
        chartContent = {
            WaffleChartContent(
                waffleData = waffleData,
                colorMap = colorMap,
                config = layoutConfig,
                title = title,
                xLabel = xLabel,
                density = density,
                theme = theme,
                fixedWidth = fixedWidth,
                enableHorizontalScroll = layoutConfig.enableHorizontalScroll,
                partMap = partMap,
                onTileClick = onTileClick
            )
        }
    )
}
