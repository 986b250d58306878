package hooks

import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger

/**
 * Verbose trace of calls into the Bluetooth layer's public API, with the calling thread.
 */
object ApiCallHook {
    fun onApiCall() {
        BluetoothLogger.logVerbose("ApiCallHook", "API called on thread [${Thread.currentThread().name}]")
    }
}
