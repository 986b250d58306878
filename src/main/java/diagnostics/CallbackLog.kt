package diagnostics

import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger

/**
 * Verbose trace of the platform's Bluetooth callbacks, with the thread each one arrived on.
 */
object CallbackLog {
    fun logReceived() {
        BluetoothLogger.logVerbose("CallbackLog", "Platform callback received on thread [${Thread.currentThread().name}]")
    }
}
