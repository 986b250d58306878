/*
 * Handles two kinds of broadcast. After boot it restarts background scanning through
 * BleWorkManager, and it treats any other intent as a batch of BLE scan results from the
 * PendingIntent scan. A batch is acted on only when a device is cached, no pairing is in progress,
 * the Bluetooth permission is held and at least a minute has passed since the last handled match.
 * The first result whose address equals the cached device id replaces any pending connect job with
 * a new one for that address. It also records the time, which feeds the one-minute check on the
 * next batch.
 */
package com.philips.cdp.ohc.tuscany.ble.blesync.backgroundtask.workermanager

import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import location.permission.BluetoothPermissionHelper

class ScanIntentReceiver : BroadcastReceiver() {

    /**
     * Pairing in progress blocks scanning before the permission is checked. The time check runs
     * last and only reads the stored time; it never updates it.
     */
    private fun canScan(context: Context): Boolean {

        val appCacheHelper = AppCacheHelper.getAppModule(context)
        val pairUnpairManager = appCacheHelper.pairUnpairManager
        if (pairUnpairManager.isPairingInProgress()) {
            return false
        }

        if (!BluetoothPermissionHelper.hasPermission(context)) {
            TuscanyLogger.logMessage("Near BY permission not given..")
            return false
        }

        return isScanDue(context)
    }

    private fun isScanDue(context: Context): Boolean {
        val preference = SharedPreferencesHelper.getInstance(context).syncPreference
        // Zero means no match has been recorded yet, which always counts as due. For example, a
        // stored 100000 with now at 130000 gives 30000, under 60000, so the batch is skipped; at
        // now 161000 the difference of 61000 passes.
        val scanIntentReceiveTime = preference.scanIntentReceiveTime

        // Ignore scan results received within a minute of the last handled one
        if (scanIntentReceiveTime != 0L && System.currentTimeMillis() - scanIntentReceiveTime < 60 * 1000) {
            TuscanyLogger.logMessage("ScanIntentReceiver broadcast received Quit diff time : " + (System.currentTimeMillis() - scanIntentReceiveTime) + " time: " + scanIntentReceiveTime)
            return false
        }

        return true
    }

    private val cachedDevice: Device?
        get() {
            // Returns null when no application cache is available, which makes handleScanIntent
            // ignore the batch.
            val applicationCache = UtilityAppContext.getApplicationCache() ?: return null
            return applicationCache.device
        }

    @Suppress("DEPRECATION")
    private fun getScanResults(intent: Intent): ArrayList<ScanResult>? {
        // From API 33 the typed overload is used; the older untyped call is deprecated there,
        // hence the suppression.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT", ScanResult::class.java)
        } else {
            intent.getParcelableArrayListExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT")
        }
    }

    private fun handleScanIntent(context: Context, intent: Intent) {
        val device = cachedDevice
        // canScan runs before the device null check, so its log messages appear even when no
        // device is cached.
        if (!canScan(context) || device == null) return

        val callbackType = intent.getIntExtra("android.bluetooth.le.extra.CALLBACK_TYPE", -1)
        // -1 is the default when the callback-type extra is absent, so such intents are treated as
        // not being scan results and are dropped.
        if (callbackType == -1) return

        val scanResults = getScanResults(intent)
        if (scanResults == null) {
            TuscanyLogger.logMessage("scanResults is null")
            return
        }

        TuscanyLogger.logMessage("ScanIntentReceiver broadcast received size : " + scanResults.size)
        connectMatchingDevice(context, device, scanResults)
    }

    private fun connectMatchingDevice(context: Context, device: Device, scanResults: ArrayList<ScanResult>) {
        // return inside the inline forEach exits the whole method, so only the first matching
        // result is handled.
        scanResults.forEach { result ->
            val bleDevice = result.device
            // Compares the cached device id with the scanned device's address; a null id never
            // matches.
            if (device.id != null && device.id == bleDevice.address) {
                TuscanyLogger.logMessage("PendingIntent broadcast received device address: " + bleDevice.address)
                // Any queued connect job is cancelled first, so BleWorkManager's KEEP policy does
                // not keep the older job in place of this request.
                BleWorkManager.cancelScanJob(context)

                val address = bleDevice.address
                BleWorkManager.enqueueConnect(context, address)

                val preference = SharedPreferencesHelper.getInstance(context).syncPreference
                // The time is stored only on a match, so batches without the device do not delay
                // the next one.
                preference.scanIntentReceiveTime = System.currentTimeMillis()
                return
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        TuscanyLogger.logMessage("ScanIntentReceiver broadcast received ...:$intent")

        // Scan-result intents built by createScanPendingIntent carry no action, so they fall
        // through to handleScanIntent.
        if (intent.action != null && intent.action == Intent.ACTION_BOOT_COMPLETED)
        {
            TuscanyLogger.logMessage("ScanIntentReceiver broadcast received boot complete...")
            BleWorkManager.startScanning(context)
            return
        }

        handleScanIntent(context, intent)
    }
}
