/*
 * Lists the seven outline shapes that a word cloud layout can take.
 */
package network.chaintech.cmpcharts.ui.wordcloudcharts.config

enum class WordCloudShape {
    Circle,
    Diamond,
    Square,
    TriangleForward,
    TriangleUpright,
    Pentagon,
    Star
}
