/*
 * One named waffle segment with an integer value and an optional color that defaults to null.
 */
package network.chaintech.cmpcharts.ui.wafflecharts.config

import androidx.compose.ui.graphics.Color

data class WafflePart(
    val name: String,
    val value: Int,
    val color: Color? = null
)
