package network.chaintech.cmpcharts.ui.cloudbubblechart.config

/**
 * How each bubble is painted.
 */
enum class BubbleStyle {
    /** A gradient ring around a dark centre. */
    DARK_GRADIENT_RING,

    /** A gradient ring around a light centre. */
    LIGHT_GRADIENT_RING,

    /** A radial gradient of the bubble's colour. */
    GRADIENT,

    /** The bubble's colour, plain. */
    SOLID
}
