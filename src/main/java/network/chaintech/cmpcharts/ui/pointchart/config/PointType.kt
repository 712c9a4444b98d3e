package network.chaintech.cmpcharts.ui.pointchart.config

/**
 * How PointChart draws each point.
 */
sealed interface PointType {
    /** An outline of [strokeWidth] px. */
    data class Stroke(val strokeWidth: Float = 3f) : PointType

    /** A filled circle. */
    data object Fill : PointType
}
