package network.chaintech.chartsLib.common

import androidx.compose.runtime.Immutable

/**
 * A read-only list that Compose treats as stable, so composables taking it can skip recomposition.
 */
@Immutable
data class ComposeList<T>(
    val data: List<T>
)

fun <T> List<T>.toComposeList(): ComposeList<T> = ComposeList(this)
