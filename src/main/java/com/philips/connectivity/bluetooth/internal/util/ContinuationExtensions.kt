/*
 * Shorthands that wrap a value or an exception in a Result and pass it to
 * ContinuationWrapper.resumeWith.
 */
package com.philips.connectivity.bluetooth.internal.util

internal fun <T> ContinuationWrapper<T>.resume(value: T) {
    resumeWith(Result.success(value))
}

internal fun <T> ContinuationWrapper<T>.resumeWithException(exception: Throwable) {
    resumeWith(Result.failure(exception))
}
