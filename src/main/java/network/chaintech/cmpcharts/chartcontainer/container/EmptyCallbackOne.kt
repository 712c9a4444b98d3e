/*
 * A shared callback that takes no arguments and does nothing.
 */
package network.chaintech.cmpcharts.chartcontainer.container

internal object EmptyCallbackOne : () -> Unit {
    override fun invoke() {}
}
