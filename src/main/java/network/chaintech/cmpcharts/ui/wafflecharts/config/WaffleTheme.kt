/*
 * Holds the text styles for titles and labels plus a tile border color, which defaults to
 * transparent.
 */
package network.chaintech.cmpcharts.ui.wafflecharts.config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class WaffleTheme(
    val titleStyle: TextStyle = TextStyle.Default,
    val labelStyle: TextStyle = TextStyle.Default,
    val tileBorderColor: Color = Color.Transparent
)
