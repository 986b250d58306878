/*
 * Runs a low-power BLE scan whose results the system delivers as broadcasts to ScanIntentReceiver
 * through a PendingIntent, so the scan does not depend on a live callback object.
 * scanForOreoDevices first looks for a device in the app cache and, if one is there, starts the
 * scan at once. Otherwise it asks a DeviceFinder to load the active profile and blocks on a
 * condition until onDeviceChanged reports back. onDeviceChanged stores the device, starts the scan
 * when the device is non-null and wakes the waiting thread either way. One instance is shared per
 * process, and BleWorkManager uses its stopScanning and createScanPendingIntent.
 */
package com.philips.cdp.ohc.tuscany.ble.blesync.backgroundtask.workermanager

import android.app.PendingIntent
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import app.elvivik.support.AppCacheHelper
import app.ble.BluetoothUtils
import app.offline.DeviceCallback
import app.offline.DeviceFinder
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class NativeBleScanner private constructor(private val context: Context) : DeviceCallback {

    /**
     * Written by both scanForOreoDevices and onDeviceChanged; the code here only checks it for
     * null.
     */
    private var device: Device? = null
    /**
     * lock and condition let a thread in scanForOreoDevices sleep until onDeviceChanged calls
     * signalAll.
     */
    private val lock = ReentrantLock()
    private val condition = lock.newCondition()

    private fun loadCachedDevice(): Device? {
        val cache = AppCacheHelper.getCacheFor(context)
        return cache?.device
    }

    /**
     * A single filter that matches on advertised device name only, so any nearby device with that
     * name triggers the PendingIntent. ScanIntentReceiver then checks the address.
     */
    private fun buildScanFilters(): List<ScanFilter> {
        val filters = mutableListOf<ScanFilter>()
        val builder = ScanFilter.Builder()
            .setDeviceName("Philips Zalvoria")
        filters.add(builder.build())
        return filters
    }

    private fun proceedForScanning() {
        TuscanyLogger.logMessage("proceedForScanning > 26")
        val scanMode = ScanSettings.SCAN_MODE_LOW_POWER
        val scanSettings = ScanSettings.Builder().setScanMode(scanMode).build()
        try {
            val bleScanner = with(BluetoothUtils) { context.getBluetoothLeScanner() }
            bleScanner?.let {
                val pendingIntent = createScanPendingIntent()
                // Any scan already registered with this PendingIntent is stopped first, so a
                // repeated call restarts the scan with the current filters and settings.
                it.stopScan(pendingIntent)
                val filters = buildScanFilters()
                val result = it.startScan(filters, scanSettings, pendingIntent)
                // startScan with a PendingIntent returns 0 on success and an error code otherwise;
                // a failure is only logged.
                if (result != 0) {
                    TuscanyLogger.logMessage("ProceedForScanning failed")
                }
            }
        } catch (exception: SecurityException) {
            // A missing Bluetooth permission surfaces as SecurityException. All three handlers
            // only log, so the scan simply stays off.
            TuscanyLogger.logMessage("SecurityException stopping Android O background scanner: ${exception.message}")
        } catch (exception: NullPointerException) {
            TuscanyLogger.logMessage("NullPointerException stopping Android O background scanner: ${exception.message}")
        } catch (exception: RuntimeException) {
            TuscanyLogger.logMessage("Unexpected runtime exception stopping Android O background scanner: ${exception.message}")
        }
    }

    override fun onDeviceChanged(device: Device?) {
        this.device = device
        // A null device still reaches the signal below, so a waiting scanForOreoDevices call
        // returns without starting a scan.
        device?.let {
            proceedForScanning()
        }
        // Condition requires signalAll to be called while the lock is held.
        lock.withLock {
            condition.signalAll()
        }
    }

    fun createScanPendingIntent(): PendingIntent {
        val intent = Intent(context, ScanIntentReceiver::class.java)
        // The fixed request code and target make every call return an intent equal to earlier
        // ones, which lets stopScan find the running scan. FLAG_MUTABLE lets the system add the
        // scan-result extras that ScanIntentReceiver reads.
        return PendingIntent.getBroadcast(
            context, 98789, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }

    @Synchronized
    fun scanForOreoDevices() {
        TuscanyLogger.logMessage("NativeScanForOreoPlus >>>>>>>> Start Scanning for Oreo Devices")
        device = loadCachedDevice()
        if (device != null) {
            TuscanyLogger.logMessage("NativeScanForOreoPlus Device profile exists")
            proceedForScanning()
            return
        }
        TuscanyLogger.logMessage("NativeScanForOreoPlus Device profile does not exists")
        val deviceFinder = DeviceFinder(context, this)
        lock.withLock {
            try {
                // The lock is held while loadActiveProfile runs. await then releases it until
                // signalled, which lets onDeviceChanged acquire it to call signalAll.
                deviceFinder.loadActiveProfile()
                // Blocks until onDeviceChanged signals the condition
                condition.await()
            } catch (e: Exception) {
                // Any exception, including an interrupt during await, prints the stack trace and
                // sets the thread's interrupt flag again.
                TuscanyLog.printStackTrace(e)
                Thread.currentThread().interrupt()
            }
        }
    }

    fun stopScanning() {
        try {
            val bleScanner = with(BluetoothUtils) { context.getBluetoothLeScanner() }
            bleScanner?.stopScan(createScanPendingIntent())
        } catch (exception: SecurityException) {
            TuscanyLogger.logMessage("SecurityException stopping Android O background scanner: ${exception.message}")
        } catch (exception: NullPointerException) {
            TuscanyLogger.logMessage("NullPointerException stopping Android O background scanner: ${exception.message}")
        } catch (exception: RuntimeException) {
            TuscanyLogger.logMessage("Unexpected runtime exception stopping Android O background scanner: ${exception.message}")
        }
    }

    companion object {
        @Volatile
        private var instance: NativeBleScanner? = null

        fun getInstance(context: Context): NativeBleScanner {
            // This is double-checked locking: the @Volatile read skips the lock once an instance
            // exists, and the second check inside synchronized stops two threads from each
            // building one. Only the application context is kept, so the singleton holds no
            // Activity, and contexts passed in later calls are ignored.
            return instance ?: synchronized(this) {
                instance ?: NativeBleScanner(context.applicationContext).also { instance = it }
            }
        }
    }
}
