/*
 * Worker that starts a native BLE scan only when Bluetooth is on, the device capability check is
 * false, the app is in the background and no firmware update is running. Every check runs even
 * after an earlier one fails, so each failing condition is logged. When all pass it asks
 * NativeBleScanner to scan and releases the base latch; it never waits on a handler thread.
 */
package com.philips.cdp.ohc.tuscany.ble.blesync.backgroundtask.workermanager

import android.content.Context
import androidx.work.WorkerParameters
import app.ble.BluetoothUtils
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.TuscanyUtils
import com.philips.cdp.ohc.tuscany.TuscanyLogger

open class NativeScanWorker(context: Context, workerParameters: WorkerParameters) : BaseWorker(context, workerParameters) {

    private fun finishScan() {
        NativeBleScanner.getInstance(applicationContext).scanForOreoDevices()
        // Calls the base cleanup directly, so an override in a subclass is bypassed here; this
        // doWork never waits on the latch.
        super.cleanup()
    }

    override fun doWork(): Result {
        // Each failed check overwrites this with failure and nothing sets it back, so one failure
        // is enough to skip the scan.
        var result = Result.success()
        try {
            if (!with(BluetoothUtils) { applicationContext.isBluetoothEnabled() }) {
                TuscanyLogger.logMessage("NativeScanWorker Bluetooth is not enabled... exit")
                result = Result.failure()
            }

            // The only check that also stops scanning through BleWorkManager.
            if (DeviceFeatureUtils.hasDeviceCapability()) {
                TuscanyLogger.logMessage("Background sync stopped after detecting rooted device")
                BleWorkManager.stopScanning(applicationContext)
                result = Result.failure()
            }

            if (TuscanyUtils.isAppInForeground(applicationContext)) {
                TuscanyLogger.logMessage("NativeScanWorker App is in Foreground... exit ")
                result = Result.failure()
            }

            if (!AppCacheHelper.getAppModule(applicationContext).isFirmwareUpdateIdle) {
                TuscanyLogger.logMessage("NativeScanWorker Firmware upgrade in progress... exit")
                result = Result.failure()
            }

            // Result.success() compares by value, so a fresh instance equals the one set above
            // when no check failed.
            if (result == Result.success()) {
                finishScan()
                TuscanyLogger.logMessage("NativeScanWorker Finished ")
            }
        } catch (e: Exception) {
            TuscanyLogger.logMessage("NativeScanWorker Throwing exception: " + e.message)
            result = Result.failure()
        }
        return result
    }
}
