/*
 * A second no-argument callback that also does nothing.
 */
package network.chaintech.cmpcharts.chartcontainer.container

internal object EmptyCallbackTwo : () -> Unit {
    override fun invoke() {}
}
