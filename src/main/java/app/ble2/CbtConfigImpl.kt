package app.ble2

import android.bluetooth.BluetoothManager
import android.content.Context
import app.ble.BleLogger

/**
 * The app's answers to the BLE central: scanning and connecting are allowed while the device's
 * Bluetooth adapter is switched on, and only the stack failures the app shows an error page for
 * are recovered by the central itself (the connection layer reconnects on its own).
 */
class CbtConfigImpl(private val context: Context) : CbtConfig {

    private fun isBluetoothOn(): Boolean {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return manager?.adapter?.isEnabled == true
    }

    override fun isScanEnabled(): Boolean = isBluetoothOn()

    override fun onStateReset() {
        BleLogger.logInfo("BLE_CONNECTIVITY", "CBT state reset")
    }

    override fun isConnectionAllowed(): Boolean = isBluetoothOn()

    /**
     * The Bluetooth stack's privileged-permission and dead-object failures are recovered: the
     * central reports them and the app pauses its handle operations behind an error page.
     */
    override fun isRecoverable(throwable: Throwable): Boolean {
        val trace = throwable.stackTraceToString()
        return trace.contains("PRIVILEGED", ignoreCase = true) || trace.contains("DeadObject")
    }
}
