package com.philips.cdp.ohc.connectivity.services.storage.servicestates

import app.ble.BleLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private const val TAG = "BLE_OFFLINE_SYNC"

/**
 * Resuming:
 *    - starts a timeout; if we become not ready, the timeout is cancelled immediately
 *      and the state exits; if the timeout elapses while still active, the state exits.
 */
internal class StateResuming(
    private val timeoutMillis: Long = 2_000, private val onExit: (exitReady: Boolean) -> Unit
) : ServiceState() {
    /**
     * Runs on Dispatchers.Default, so onExit from the timeout is called on a background thread,
     * not the caller's.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    private var job: Job? = null
    private var ready: Boolean = true

    override fun enter() {
        BleLogger.logInfo(
            TAG,
            "---------offline sync is resuming in ${timeoutMillis / 1000} seconds------"
        )
        // Reset on each entry so a re-entered state reports ready unless told otherwise.
        ready = true
        // After timeoutMillis, 2_000 by default and logged as 2 seconds, onExit gets the last
        // known readiness.
        job = scope.launch {
            delay(timeoutMillis)
            if (isActive) {
                BleLogger.logInfo(
                    TAG, "resuming complete"
                )
                finish()
            }
        }
    }

    override fun onReadyChanged(isReady: Boolean) {
        ready = isReady
        // Going not ready cancels the pending timeout and ends the state at once with
        // onExit(false).
        if (!isReady) {
            job?.cancel()
            finish()
        }
    }

    fun finish() {
        onExit(ready)
    }
}
