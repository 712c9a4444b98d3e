package network.chaintech.cmpcharts.ui.wordcloudcharts

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable

/**
 * Holds one lambda instance that callers can share instead of recreating it.
 */
object ComposableSingletonsWordCloud {


    // Shared lambda for the default loading indicator
    internal val loadingIndicator: @Composable () -> Unit = {
        CircularProgressIndicator()
    }
}
