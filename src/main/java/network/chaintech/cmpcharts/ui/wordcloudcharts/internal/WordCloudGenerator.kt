/*
 * Lays out a word cloud in two passes over the words whose scaled size is above the minimum. First
 * each word is measured and given a rotation on the main dispatcher. Then the words are placed one
 * at a time, in list order, on a grid of cells on the default dispatcher. The same occupancy and
 * interaction arrays go to every placement and are returned with the placed words, so earlier
 * words get first choice of position. Each word is colored either by a color provider or by a
 * brush provider, chosen once per call.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.internal

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.ColorMode
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.TypographyConfig
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.WordCloudColorConfig
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.WordCloudLayoutConfig
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.WordCloudText
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.WordInteractionConfig
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.sqrt

/**
 * Holds no state of its own: each call builds its own grids, spiral cache and rotation calculator.
 */
internal object WordCloudGenerator {

    /**
     * Suspends twice, and checks for cancellation through yield before each word in both passes.
     */
    suspend fun generate(
        words: List<WordCloudText>,
        typography: TypographyConfig,
        colors: WordCloudColorConfig,
        layout: WordCloudLayoutConfig,
        interaction: WordInteractionConfig,
        canvasWidthPx: Float,
        canvasHeightPx: Float,
        gridCellSize: Int,
        textMeasurer: TextMeasurer,
        density: Density
    ): GenerationResult {
        // Early exit if no words to place
        if (words.isEmpty()) {
            // With no input the result is an empty list, an empty grid array and a null
            // interaction grid.
            return GenerationResult(emptyList(), emptyArray(), null)
        }

        // Filter words by minimum font size
        val validWords = words.filter { word ->
            typography.sizeMultiplier * word.value > typography.minFontSize
        }

        // The filter above is strict, so a word landing exactly on the minimum is dropped: a
        // multiplier of 2, a value of 5 and a minimum of 10 gives 10, which is not above 10.
        if (validWords.isEmpty()) {
            return GenerationResult(emptyList(), emptyArray(), null)
        }

        // Initialize grid components
        val gridColumnsCount = ceil(canvasWidthPx / gridCellSize).toInt()
        // Rounding up keeps a partial cell at the right or bottom edge: a width of 1001 px with 8
        // px cells gives 126 columns, not 125.
        val gridRowsCount = ceil(canvasHeightPx / gridCellSize).toInt()

        // Calculate spiral center position
        val centerGridPosition = layout.origin?.let { origin ->
            floatArrayOf(origin.x / gridCellSize, origin.y / gridCellSize)
        } ?: floatArrayOf(gridColumnsCount / 2f, gridRowsCount / 2f)

        // Calculate maximum search radius
        val maxSearchRadius = floor(
            sqrt((gridColumnsCount * gridColumnsCount + gridRowsCount * gridRowsCount).toFloat())
        ).toInt()

        // Initialize occupancy and interaction grids
        val occupancyGrid = Array(gridColumnsCount) { Array(gridRowsCount) { true } }
        // Sized one cell larger than the occupancy grid in each direction. Every occupancy cell
        // starts as true.
        val interactionGrid = Array(gridColumnsCount + 1) { arrayOfNulls<InteractionCell>(gridRowsCount + 1) }

        // Choose between color and brush providers
        val useColorProvider = colors.mode != ColorMode.CUSTOM || colors.colorProvider != null
        // Mode CUSTOM with no color provider falls through to the brush path. Exactly one of the
        // two providers is non-null.
        val colorProvider = if (useColorProvider) createColorProvider(colors) else null
        val brushProvider = if (!useColorProvider) createBrushProvider(colors) else null

        // Shared helpers for layout and placement
        val spiralCache = SpiralCache(centerGridPosition, layout)
        // Created once, so calculateRotation runs once per word in list order. The angle is stored
        // with the layout so that placement uses the same rotation.
        val rotationCalculator = RotationCalculator(interaction.rotation)

        // PHASE 1: PRE-COMPUTE TEXT LAYOUTS ON MAIN THREAD
        val preComputedLayouts = withContext(Dispatchers.Main.immediate) {
            // Words whose layout calculation returns null are skipped and never reach placement.
            validWords.mapNotNull { word ->
                yield()

                // Same size formula as the filter, so every word measured here passed the minimum
                // check.
                val fontSize = typography.sizeMultiplier * word.value
                // A per-word provider result overrides the shared weight, and the family below
                // follows the same rule.
                val fontWeight = typography.fontWeightProvider?.invoke(word, fontSize) ?: typography.fontWeight
                val fontFamily = typography.fontFamilyProvider?.invoke(word, fontSize) ?: typography.fontFamily
                val rotationAngle = rotationCalculator.calculateRotation()

                TextLayoutCalculator.calculateWithTextMeasurer(
                    word = word,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    fontFamily = fontFamily,
                    rotationAngle = rotationAngle,
                    typography = typography,
                    density = density,
                    textMeasurer = textMeasurer,
                    gridCellSize = gridCellSize
                )?.let { layoutInfo ->
                    PreComputedLayout(word, layoutInfo, rotationAngle)
                }
            }
        }

        // PHASE 2: PLACE WORDS ON GRID ON THE DEFAULT DISPATCHER
        val placedWords = withContext(Dispatchers.Default) {
            // Words that WordPlacer returns null for are left out of the result.
            preComputedLayouts.mapNotNull { precomputed ->
                yield()

                WordPlacer.placeWord(
                    word = precomputed.word,
                    layoutInfo = precomputed.layoutInfo,
                    rotationAngle = precomputed.rotationAngle,
                    occupancyGrid = occupancyGrid,
                    interactionGrid = interactionGrid,
                    maxSearchRadius = maxSearchRadius,
                    gridCellSize = gridCellSize,
                    gridColumnsCount = gridColumnsCount,
                    gridRowsCount = gridRowsCount,
                    layout = layout,
                    typography = typography,
                    spiralCache = spiralCache,
                    useColorProvider = useColorProvider,
                    colorProvider = colorProvider,
                    brushProvider = brushProvider
                )
            }
        }

        return GenerationResult(
            placedWords = placedWords,
            occupancyGrid = occupancyGrid,
            interactionGrid = interactionGrid
        )
    }

    /**
     * Creates color provider based on color configuration mode.
     */
    private fun createColorProvider(colors: WordCloudColorConfig): (WordCloudText, Float, Float, Float) -> Color {
        return when (colors.mode) {
            // RandomDark and RandomLight differ only in the two bounds passed to randomHslColor.
            ColorMode.RandomDark -> { _, _, _, _ -> ColorUtils.randomHslColor(10, 50) }
            ColorMode.RandomLight -> { _, _, _, _ -> ColorUtils.randomHslColor(50, 90) }
            // The non-null assertion holds because CUSTOM reaches this branch only when a color
            // provider is set.
            ColorMode.CUSTOM -> { word, fontSize, distance, theta ->
                colors.colorProvider!!.invoke(word, fontSize, distance, theta)
            }
        }
    }

    /**
     * Creates brush provider for gradient-based coloring.
     */
    private fun createBrushProvider(colors: WordCloudColorConfig): (WordCloudText, Float, Float, Float) -> Brush {
        // Used only in CUSTOM mode without a color provider, so brushProvider must be set then.
        // Otherwise the assertion throws on the first call.
        return { word, fontSize, distance, theta ->
            colors.brushProvider!!.invoke(word, fontSize, distance, theta)
        }
    }
}
