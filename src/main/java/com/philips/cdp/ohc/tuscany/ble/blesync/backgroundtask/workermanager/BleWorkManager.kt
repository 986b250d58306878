/*
 * Drives background scanning for a stored device through WorkManager and in-app broadcasts.
 * startScanning stores a one-minute scan delay and enqueues a unique periodic NativeScanWorker
 * job. When ScanIntentReceiver matches a scan result, it calls cancelScanJob and then
 * enqueueConnect, which enqueues a unique one-time NativeConnectWorker job for that address.
 * stopScanning undoes both: it halts the NativeBleScanner scan, cancels its PendingIntent and
 * cancels the jobs under both tags. The broadcast helpers send an action limited to this app's
 * package and a permission, and registerScanReceiver listens for that action.
 */
package com.philips.cdp.ohc.tuscany.ble.blesync.backgroundtask.workermanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.lifecycle.ContextColors
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import java.util.concurrent.TimeUnit

object BleWorkManager {


    /**
     * 15 × 60000 gives 900000 ms, which is 15 minutes and also the shortest interval WorkManager
     * accepts for periodic work; the getter recomputes it on each read.
     */
    private val createPeriodicWorkDuration: Long
        get() = 15 * 60000L

    private fun cancelPendingScan(context: Context) {
        val nativeBleScanner = NativeBleScanner.getInstance(context)
        nativeBleScanner.stopScanning()

        // createScanPendingIntent rebuilds an intent equal to the one the scan was started with,
        // because it uses the same request code and target. Stopping the scan before cancelling
        // therefore drops the registration that still matches this intent.
        val pendingIntent = nativeBleScanner.createScanPendingIntent()
        pendingIntent.cancel()
    }

    private fun enqueueConnectWork(context: Context, deviceAddress: String) {
        TuscanyLogger.logMessage("BleWorkManager, createOneTimeWork created deviceAddress: $deviceAddress")

        val inputData = NativeConnectWorker.createInputData(deviceAddress)
        val connectWorkRequest = OneTimeWorkRequest.Builder(NativeConnectWorker::class.java)
            .addTag("ScanIntentJob")
            .setInputData(inputData)
            .build()

        TuscanyLogger.logMessage("Create One time work with UUID : " + connectWorkRequest.id)

        val workManager = WorkManager.getInstance(context)
        // With KEEP, a connect job already queued or running under the name ScanIntentJob wins and
        // this request is discarded, so at most one connect job exists. The same string is the tag
        // that cancelScanJob cancels by.
        workManager.enqueueUniqueWork(
            "ScanIntentJob",
            ExistingWorkPolicy.KEEP,
            connectWorkRequest
        )
    }

    private fun enqueuePeriodicScan(context: Context) {
        val periodicWorkRequest = PeriodicWorkRequest.Builder(
            NativeScanWorker::class.java!!,
            createPeriodicWorkDuration,
            TimeUnit.MILLISECONDS
        )
            .addTag("NativeScanWorker")
            .build()

        TuscanyLogger.logMessage("Create new periodic work if required with UUID : " + periodicWorkRequest.id)

        // With KEEP, calling startScanning again while the periodic job exists leaves its schedule
        // as it is rather than restarting the 15-minute period.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                "NativeScanWorker",
                ExistingPeriodicWorkPolicy.KEEP,
                periodicWorkRequest
            )
    }

    /**
     * The non-null assertions make a null context or receiver throw NullPointerException. The
     * filter action is the one both broadcast senders below use.
     */
    @JvmStatic
    fun registerScanReceiver(context: Context?, broadcastReceiver: BroadcastReceiver?) {
        // Flag 4: the receiver is not exported to other apps
        ContextColors.registerReceiver(
            context!!,
            broadcastReceiver!!,
            IntentFilter("OFFLINE_SESSION_TASK_FINISHED"),
            4
        )
    }

    private fun stopScanner(context: Context) {
        cancelPendingScan(context)
    }

    /**
     * setPackage keeps delivery inside this app, and the permission argument further limits it to
     * receivers that hold that permission.
     */
    fun sendTaskFinishedBroadcast(context: Context) {
        val broadcastIntent = Intent()
        broadcastIntent.action = "OFFLINE_SESSION_TASK_FINISHED"
        broadcastIntent.setPackage(context.packageName)

        context.sendBroadcast(
            broadcastIntent,
            "com.philips.cdp.ohc.tuscany.permission.INTERNAL_BROADCAST"
        )
    }

    @JvmStatic
    fun sendTaskStartTimeBroadcast(context: Context, threadStartTime: Long) {
        val broadcastIntent = Intent()
        broadcastIntent.action = "OFFLINE_SESSION_TASK_FINISHED"
        // The action is the same as in sendTaskFinishedBroadcast, so receivers can tell the two
        // apart only by this ThreadStartTime extra.
        broadcastIntent.putExtra("ThreadStartTime", threadStartTime)
        broadcastIntent.setPackage(context.packageName)
        context.sendBroadcast(
            broadcastIntent,
            "com.philips.cdp.ohc.tuscany.permission.INTERNAL_BROADCAST"
        )
    }

    private fun setScanDelay(context: Context, initialDelayBy: Long) {
        val prefs = SharedPreferencesHelper.getInstance(context).syncPreference
        prefs.initialDelayForBackgroundScan = initialDelayBy
    }

    @JvmStatic
    fun unregisterScanReceiver(context: Context?, broadcastReceiver: BroadcastReceiver?) {
        // Android throws if the receiver is not registered, so each call must pair with an earlier
        // registerScanReceiver.
        context!!.unregisterReceiver(broadcastReceiver!!)
    }

    fun cancelScanJob(context: Context?) {
        cancelWorkByTag(context, "ScanIntentJob")
    }

    fun enqueueConnect(context: Context, deviceAddress: String) {
        enqueueConnectWork(context, deviceAddress)
    }

    fun startScanning(context: Context) {
        TuscanyLogger.logMessage("Start BleWorkManager")
        // 60000 ms, one minute, is written to the sync preferences before the periodic work is
        // enqueued.
        setScanDelay(context, 60000L)
        enqueuePeriodicScan(context)
    }

    fun stopScanning(context: Context) {
        TuscanyLogger.logMessage("Stop BleWorkManager")
        // The native scan and its PendingIntent go first, then the connect job and finally the
        // periodic scan job are cancelled by tag.
        stopScanner(context)
        cancelScanJob(context)
        cancelWorkByTag(context, "NativeScanWorker")
    }

    private fun cancelWorkByTag(context: Context?, tag: String) {
        WorkManager.getInstance(context!!).cancelAllWorkByTag(tag)
        // pruneWork removes records of finished work from WorkManager's database after the cancel
        // request.
        WorkManager.getInstance(context).pruneWork()
    }
}
