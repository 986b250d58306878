/*
 * Builds a coroutine dispatcher on a new single-thread executor, so work dispatched to it runs one
 * task at a time.
 */
package com.philips.connectivity.bluetooth.internal.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

internal fun createSingleThreadDispatcher(): CoroutineDispatcher =
    Executors.newSingleThreadExecutor().asCoroutineDispatcher()
