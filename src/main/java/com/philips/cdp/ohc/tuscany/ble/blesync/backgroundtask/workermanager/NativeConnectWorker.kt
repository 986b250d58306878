/*
 * Background worker that connects to one device without the app in the foreground. It reads
 * "deviceAddress" from its input, broadcasts its own start time, registers a scan receiver and
 * starts an OfflineConnector on its handler thread. doWork then blocks until cleanup() runs,
 * triggered by WorkManager stopping the work or by a broadcast carrying a different start time.
 * cleanup() tells the connector the worker is exiting, destructs CalibrationManager and releases
 * the latch so doWork unregisters the receiver and returns success.
 */
package com.philips.cdp.ohc.tuscany.ble.blesync.backgroundtask.workermanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.WorkerParameters
import app.elvivik.support.TuscanyUtils
import app.offline.OfflineConnector
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.CalibrationManager
import com.philips.cdp.ohc.utility.log.TuscanyLog

/*
 * Runs an OfflineConnector for the device address in the input data and
 * blocks until cleanup() releases the worker.
 */
class NativeConnectWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : BaseWorker(appContext, workerParams) {

    /**
     * Construction time in milliseconds, used to recognise this worker's own start-time broadcast.
     */
    private val threadStartTime: Long
    private var offlineConnector: OfflineConnector? = null
    private var deviceAddress: String? = null

    init {
        threadStartTime = System.currentTimeMillis()
    }

    private fun startOfflineConnector() {
        // Needs startHandlerThread and a loaded address first, or the !! checks throw.
        if (offlineConnector == null) {
            offlineConnector = OfflineConnector(applicationContext, getHandler()!!, deviceAddress!!)
        }
        offlineConnector!!.start()
    }

    private val isAppInForeground: Boolean
        get() {
            val isAppInForeground = TuscanyUtils.isAppInForeground(applicationContext)
            if (isAppInForeground) {
                TuscanyLogger.logMessage("NativeConnectWorker App is in Foreground")
            }
            return isAppInForeground
        }

    private fun shouldRun(): Boolean {
        TuscanyLogger.logMessage(" >>>>>>> NativeConnectWorker started ")
        // The foreground check runs first, so the address is not read when the app is in the
        // foreground.
        return !isAppInForeground && loadDeviceAddress()
    }

    private fun loadDeviceAddress(): Boolean {
        deviceAddress = inputData.getString("deviceAddress")
        if (deviceAddress == null) {
            TuscanyLogger.logMessage("NativeConnectWorker device address is null")
            return false
        }
        return true
    }

    override fun doWork(): Result {
        // Lets the catch branch unregister only a receiver that was actually registered.
        var receiverRegistered = false
        try {
            // Skipped runs report failure, not retry.
            if (!shouldRun()) return Result.failure()

            BleWorkManager.sendTaskStartTimeBroadcast(applicationContext, threadStartTime)
            BleWorkManager.registerScanReceiver(applicationContext, broadcastReceiver)
            receiverRegistered = true

            startHandlerThread("NativeConnectWorker")
            startOfflineConnector()

            // Blocks until cleanup() is called from the receiver or from onStopped.
            awaitCompletion()
            BleWorkManager.unregisterScanReceiver(applicationContext, broadcastReceiver)
            receiverRegistered = false
            TuscanyLogger.logMessage("NativeConnectWorker Finished ")
            return Result.success()
        } catch (e: Exception) {
            TuscanyLog.printStackTrace(e)
            TuscanyLogger.logMessage("NativeConnectWorker Throwing exception: " + e.message)
            if (receiverRegistered) {
                BleWorkManager.unregisterScanReceiver(applicationContext, broadcastReceiver)
            }
            return Result.failure()
        }
    }

    /**
     * Nulling the connector means onWorkerExit runs once even if cleanup repeats;
     * CalibrationManager.destruct and the latch countdown run on every call.
     */
    override fun cleanup() {
        TuscanyLogger.logMessage("reportFinished from NativeConnectWorker offlineConnector:$offlineConnector")
        if (offlineConnector != null) {
            offlineConnector!!.onWorkerExit()
            offlineConnector = null
        }
        CalibrationManager.destruct()
        super.cleanup()
    }

    // Finishes this worker unless the broadcast carries its own start time
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val time = intent.getLongExtra("ThreadStartTime", 0)
            TuscanyLogger.logMessage("NativeConnectWorker Broadcast Received: " + intent.action + " extra time: " + time)
            // A missing extra reads as 0. With threadStartTime 1000, a broadcast carrying 1000 is
            // ignored, while 2000 or 0 ends this worker.
            if (time <= 0 || time != threadStartTime) {
                cleanup()
            }
        }
    }

    companion object {
        /**
         * A null address is stored as is, so the worker later fails in loadDeviceAddress.
         */
        fun createInputData(deviceAddress: String?): Data {
            return Data.Builder().putString("deviceAddress", deviceAddress).build()
        }
    }
}
