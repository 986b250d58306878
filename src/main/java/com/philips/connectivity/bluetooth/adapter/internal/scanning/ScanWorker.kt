/*
 * Runs as a WorkManager job that broadcasts Scanner's scan-trigger action and returns success.
 * Scanner's scanRestartReceiver, registered while periodic scan work is scheduled, catches the
 * broadcast and restarts scanning with its stored filters.
 */
package com.philips.connectivity.bluetooth.adapter.internal.scanning

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import connectivity.logging.ConnectivityLog

class ScanWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    private val appContext: Context = context

    @SuppressLint("RestrictedApi")
    override suspend fun doWork(): Result {
        appContext.sendBroadcast(Intent(Scanner.SCHEDULED_SCAN_TRIGGER_INTENT_ACTION))
        ConnectivityLog.logDebug(
            LOG_TAG,
            "Sent broadcast with action: ${Scanner.SCHEDULED_SCAN_TRIGGER_INTENT_ACTION}",
        )
        // Success is returned even when no receiver is registered, because sendBroadcast does not
        // report delivery.
        return Result.success()
    }

    companion object {
        private const val LOG_TAG = "ScanWorker"
    }
}
