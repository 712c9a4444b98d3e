/*
 * Builds the default axis settings and colours as new values on each call, so a caller can change
 * one field with copy and leave the defaults untouched.
 */
package network.chaintech.cmpcharts.common.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Default configurations; change single values with `copy`.
 */
object ChartDefaults {

    /**
     * With 20 points, the minLabelCount of 5 gives drawXAxisLabels a step of 20 / 5 = 4.
     */
    fun axisConfigDefaults(): AxisConfig = AxisConfig(
        showGridLabel = true,
        minLabelCount = 5,
        axisLabelFontFamily = null,
        axisLineColor = Color.Black,
        axisLineThickness = 1.dp,
        showAxes = true,
        axisColor = Color.Black,
        axisStroke = 2f,
        showGridLines = true,
        gridColor = Color.LightGray
    )

    /**
     * This is a new ChartColors each time, so copying it never alters later defaults.
     */
    fun colorDefaults(): ChartColors = ChartColors(
        backgroundColors = Color.White,
        contentColor = Color(0xFF1E88E5)
    )
}
