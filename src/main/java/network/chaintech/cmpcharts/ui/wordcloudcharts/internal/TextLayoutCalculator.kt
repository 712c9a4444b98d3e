/*
 * Finds which grid cells a word covers once drawn at a given size and rotation. It measures the
 * text, sizes a padded box in whole cells, and widens it to fit the rotation. It then draws the
 * rotated text into an offscreen bitmap and marks each cell that holds any non-transparent pixel.
 * The result is the cell list, its bounding box and the offsets used to draw the text. It returns
 * null for text at or below the minimum font size, a bitmap wider or taller than 4096, or text
 * that marks no cell.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.internal

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.sp
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.TypographyConfig
import network.chaintech.cmpcharts.ui.wordcloudcharts.config.WordCloudText

/**
 * Text layout calculation using TextMeasurer for exact shape detection
 */
internal object TextLayoutCalculator {
    /**
     * One shared scope for the object. Each call points its draw params at the call's own bitmap,
     * then restores the previous density, direction, canvas and size.
     */
    private val drawScope = CanvasDrawScope()

    fun calculateWithTextMeasurer(
        word: WordCloudText,
        fontSize: Float,
        fontWeight: FontWeight,
        fontFamily: FontFamily,
        rotationAngle: Float,
        typography: TypographyConfig,
        density: Density,
        textMeasurer: TextMeasurer,
        gridCellSize: Float
    ): TextLayoutInfo? {
        // Words that shrink to the minimum size or below are not laid out at all.
        if (fontSize <= typography.minFontSize) {
            return null
        }
        val finalWord = word.text
        val textStyle = TextStyle(
            fontSize = fontSize.sp,
            fontWeight = fontWeight,
            fontFamily = fontFamily
        )
        val textLayoutResult = textMeasurer.measure(finalWord, textStyle)
        val textWidth = textLayoutResult.size.width.toFloat()
        // Height is never below the font size, so the padding below has a floor.
        val textHeight = max(fontSize, textLayoutResult.size.height.toFloat())
        // Padding scales with the text height
        val padding = textHeight
        val paddedWidth = textWidth + padding * 2
        // Height comes only from padding, 3 × textHeight. Example: width 100, height 20 and cell
        // size 4 give padding 20, a padded size of 140 × 60 and a grid of 35 × 15 cells.
        val paddedHeight = padding * 3
        val gridWidth: Int = ceil((paddedWidth / gridCellSize)).toInt()
        val gridHeight: Int = ceil((paddedHeight / gridCellSize)).toInt()
        val finalWidth = gridWidth * gridCellSize
        val finalHeight = gridHeight * gridCellSize
        val textRenderOffsetX = -textWidth / 2f
        val textRenderOffsetY = -textHeight * 0.4f
        val absSinAngle = abs(sin(rotationAngle))
        val absCosAngle = abs(cos(rotationAngle))
        // Bounding box of the padded rectangle after rotation, in whole cells. At 0 rad the 140 ×
        // 60 example stays 35 × 15; at other angles sin and cos mix both sides.
        val rotatedGridHeight: Int = ceil(((finalWidth * absSinAngle + finalHeight * absCosAngle) / gridCellSize)).toInt()
        val rotatedGridWidth: Int = ceil(((finalWidth * absCosAngle + finalHeight * absSinAngle) / gridCellSize)).toInt()
        val bitmapWidth = rotatedGridWidth * gridCellSize.toInt()
        val bitmapHeight = rotatedGridHeight * gridCellSize.toInt()
        // Caps the offscreen bitmap before it is allocated.
        if (bitmapWidth > 4096 || bitmapHeight > 4096) {
            return null
        }
        val bitmap = ImageBitmap(bitmapWidth, bitmapHeight, ImageBitmapConfig.Argb8888)
        val drawingCanvas = Canvas(bitmap)
        val layoutDirection = LayoutDirection.Ltr
        val drawingSize = Size(bitmapWidth.toFloat(), bitmapHeight.toFloat())
        val previousParams = drawScope.drawParams
        val prevDensity = previousParams.density
        val layoutDir = previousParams.layoutDirection
        val canvas = previousParams.canvas
        val size = previousParams.size
        previousParams.density = density
        previousParams.layoutDirection = layoutDirection
        previousParams.canvas = drawingCanvas
        previousParams.size = drawingSize
        drawingCanvas.save()
        // Moves the origin to the bitmap center, so the rotation below turns the text about the
        // center.
        drawScope.drawContext.transform.translate(bitmapWidth / 2f, bitmapHeight / 2f)
        try {
            // Converts radians to degrees. The sign is flipped because Compose canvas rotation is
            // clockwise for positive degrees.
            val rotationDegrees = -rotationAngle * 180f / PI.toFloat()
            val drawContext = drawScope.drawContext
            val previousSize = drawContext.size
            drawContext.canvas.save()
            try {
                drawContext.transform.rotate(rotationDegrees, Offset.Zero)
                drawScope.drawText(
                    textMeasurer = textMeasurer,
                    text = word.text,
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = fontSize.sp,
                        fontWeight = fontWeight,
                        fontFamily = fontFamily
                    ),
                    topLeft = Offset(textRenderOffsetX, textRenderOffsetY + fontSize * 0.5f)
                )
            } finally {
                // Restores the canvas state, which drops the rotation, even if drawText throws.
                drawContext.canvas.restore()
                drawContext.size = previousSize
            }
        } finally {
            drawScope.drawContext.transform.translate(-bitmapWidth / 2f, -bitmapHeight / 2f)
        }
        // Matches the save before the translate. The draw params are then put back so the shared
        // scope is left as it was found.
        drawingCanvas.restore()
        previousParams.density = prevDensity
        previousParams.layoutDirection = layoutDir
        previousParams.canvas = canvas
        previousParams.size = size
        val pixels = IntArray(bitmapWidth * bitmapHeight)
        // Pixels are row-major with stride bitmapWidth, so the pixel at (x, y) sits at y ×
        // bitmapWidth + x.
        bitmap.readPixels(pixels, 0, 0, bitmapWidth, bitmapHeight, 0, bitmapWidth)
        // Initial capacity assumes about a quarter of the cells will hold ink.
        val layout = ArrayList<IntArray>(rotatedGridWidth * rotatedGridHeight / 4)
        // The minima start at the grid size and the maxima at 0, so the first marked cell sets all
        // four.
        var minX = rotatedGridWidth
        var maxX = 0
        var minY = rotatedGridHeight
        var maxY = 0
        val gridSize = gridCellSize.toInt()
        for (gridX in 0 until rotatedGridWidth) {
            val startX = gridX * gridSize
            for (gridY in 0 until rotatedGridHeight) {
                val startY = gridY * gridSize
                var hasContent = false
                for (py in 0 until gridSize) {
                    val rowIndex = (startY + py) * bitmapWidth + startX
                    for (px in 0 until gridSize) {
                        val pixelIndex = rowIndex + px
                        // The top byte of an ARGB pixel is alpha, and any alpha above 0 marks the
                        // cell. The size check keeps indexes in bounds.
                        if (pixelIndex < pixels.size && (pixels[pixelIndex] ushr 24) > 0) {
                            hasContent = true
                            // One inked pixel is enough, so the scan leaves this row and then the
                            // cell.
                            break
                        }
                    }
                    if (hasContent) break
                }
                if (hasContent) {
                    // Cells are added column by column, since x is the outer loop, as [gridX,
                    // gridY] pairs.
                    layout.add(intArrayOf(gridX, gridY))
                    if (gridX < minX) minX = gridX
                    if (gridX > maxX) maxX = gridX
                    if (gridY < minY) minY = gridY
                    if (gridY > maxY) maxY = gridY
                }
            }
        }
        // Text that draws no visible pixels cannot be placed.
        if (layout.isEmpty()) return null
        return TextLayoutInfo(
            layout = layout,
            boundingBox = intArrayOf(minY, maxX, maxY, minX),
            gridWidth = rotatedGridWidth,
            gridHeight = rotatedGridHeight,
            textRenderOffsetX = textRenderOffsetX,
            textRenderOffsetY = textRenderOffsetY,
            textWidth = textWidth,
            textHeight = textHeight,
            fontSize = fontSize
        )
    }
}
