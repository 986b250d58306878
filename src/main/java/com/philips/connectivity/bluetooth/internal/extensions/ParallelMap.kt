/*
 * Applies a suspending transform to every element concurrently, one async child per element, and
 * returns the results in input order.
 */
package com.philips.connectivity.bluetooth.internal.extensions

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun <T, R> Iterable<T>.parallelMap(transform: suspend (T) -> R): List<R> {
    return coroutineScope {
        map {
            async {
                transform(it)
            }
        }.awaitAll()
    }
}
