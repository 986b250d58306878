/*
 * Base scanner that tracks whether a scan is running and whether event delivery is enabled,
 * leaving device lookup and starting to subclasses. Subclasses set the scanning flag and report
 * results through the protected notify helpers, which drop events while disabled. attachListener
 * stores the listener and re-enables delivery. startScanning marks the scan as running only when
 * enabled, and stopScanning clears it, either at once or after a delay.
 */
package ble2

import android.os.Handler
import android.os.Looper
import app.ble.BleLogger
import app.device2.ZalvoriaDevice

 abstract class BleScanner {
    private var listener: BleConnectionListener? = null
    private var scanning: Boolean = false
    /**
     * Starts true; setEnabled(false) silences notifyScanCompleted and notifyError, but
     * stopScanning still reports onScanStopped.
     */
    private var enabled: Boolean = true

    companion object {
        private fun runStopScanning(scanner: BleScanner) {
            scanner.stopScanning()
        }
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    abstract fun findDevice(address: String?, manufacturerId: String?): ZalvoriaDevice?

    // Stops scanning after the given delay, posted on the calling thread's looper.
    fun stopScanningAfter(delay: Long) {
        // Must run on a thread that has a Looper, because myLooper() returns null otherwise and
        // the !! then throws.
        val looper = Looper.myLooper()

        Handler(looper!!).postDelayed({
            runStopScanning(this@BleScanner)
        }, delay)
    }

    protected fun getListener(): BleConnectionListener? {
        return listener
    }

    protected fun getScanning(): Boolean {
        return scanning
    }

    abstract fun start(): Boolean
    val isScanning: Boolean
        get() = scanning

    protected fun isEnabled(): Boolean {
        return enabled
    }

    protected fun notifyScanCompleted() {
        BleLogger.logInfo(
            "BLE_CONNECTIVITY",
            "BleScanner: notifyScanCompleted, scannerEnabled=" + enabled
        )
        if (enabled) {
            listener?.onScanCompleted()
        }
    }


    protected fun notifyError(errorCode: Int, message: String) {
        if (enabled) {
            listener?.onError2(errorCode, message)
        }
    }

    open fun attachListener(bleConnectionListener: BleConnectionListener?) {
        enabled = true
        listener = bleConnectionListener
        BleLogger.logInfo("BLE_CONNECTIVITY", ">>>>>>>> New BLE connector added")
    }

    protected fun setScanning(value: Boolean) {
        scanning = value
    }

    open fun startScanning(timeout: Long): Boolean {
        // When disabled the flag is left untouched, so the return value is whatever state an
        // earlier call left.
        if (!enabled) {
            BleLogger.logInfo(
                "BLE_CONNECTIVITY",
                ">>>>>>>> startScanning : isScannerEnable = false"
            )
        } else {
            scanning = true
        }

        return scanning
    }


    open fun stopScanning() {
        BleLogger.logInfo("BLE_CONNECTIVITY", ">>>>>>>> Stop scanning: $scanning")
        // onScanStopped fires only on the running-to-stopped transition, so repeated calls notify
        // the listener once.
        if (scanning) {
            listener?.onScanStopped()

        }

        scanning = false
    }
}
