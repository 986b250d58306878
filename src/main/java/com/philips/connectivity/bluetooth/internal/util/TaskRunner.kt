/*
 * Runs delayed tasks in a scope bound to the given dispatcher. Each call launches its own job,
 * which the caller can cancel.
 */
package com.philips.connectivity.bluetooth.internal.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class TaskRunner(dispatcher: CoroutineDispatcher) {

    private val scope = CoroutineScope(dispatcher)

    fun scheduleTask(delayMillis: Long, block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch {
            delay(delayMillis)
            // Skips the block if the job has been cancelled by the time the delay ends.
            if (!isActive) return@launch
            // failures of the task are ignored
            runCatching {
                block()
            }
        }
    }
}
