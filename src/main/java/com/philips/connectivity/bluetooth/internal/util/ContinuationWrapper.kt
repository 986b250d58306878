/*
 * Wraps a continuation so that it is resumed at most once and can run a hook just before resuming.
 */
package com.philips.connectivity.bluetooth.internal.util

import kotlin.coroutines.Continuation

internal class ContinuationWrapper<T>(private var continuation: Continuation<T>) {

    private var onCancellation: ((Throwable?) -> Unit)? = null
    private var resumed = false

    fun invokeOnCancellation(additionalWork: (Throwable?) -> Unit) {
        // Replaces any earlier hook, so only the last one registered runs.
        onCancellation = additionalWork
    }

    // only the first result is delivered, later ones are ignored
    fun resumeWith(result: Result<T>) {
        if (resumed) return
        resumed = true
        // The hook runs on the first result of either kind, receiving the exception on failure or
        // null on success.
        onCancellation?.invoke(result.exceptionOrNull())
        continuation.resumeWith(result)
    }
}
