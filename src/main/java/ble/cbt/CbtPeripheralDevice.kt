/*
 * Wraps a Peripheral as a ZalvoriaDevice. A listener registered in init turns each peripheral
 * callback into a protected hook, which logs, updates the connected flag and passes the event to
 * the ZalvoriaDevice method of the same name. connect2 and disconnect2 drive the peripheral the
 * other way, and connect2 stops early when the flag is already set. Only onConnected sets the
 * flag. Disconnect, disconnection and error each clear it, and each of them also shuts down the
 * service registry. Setup completion is dropped unless the flag is set, so onSetupComplete runs
 * only while connected.
 */
package ble.cbt

import app.ble.BleLogger
import app.device2.ZalvoriaBLEError
import app.device2.ZalvoriaDevice
import ble.events.BleEventReporter
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.Peripheral

/**
 * Adapts Peripheral callbacks to ZalvoriaDevice notifications. The connected flag is the only
 * connection state, and isConnected and setup completion both depend on it.
 */
abstract class CbtPeripheralDevice(val peripheral: Peripheral) : ZalvoriaDevice() {

    /**
     * Set only in onConnected and cleared in disconnect2, onDisconnected and onFailedToConnect, so
     * a subclass override of those hooks that skips super leaves it stale.
     */
    private var connected: Boolean = false

    /**
     * Held in a field so that init logs and registers the same instance. Two callbacks map to
     * hooks with different names: onError goes to onFailedToConnect and onSetupStarted goes to
     * onConnecting.
     */
    private val peripheralListener = object : Peripheral.PeripheralListener {

        override fun onConnected(peripheral: Peripheral) {
            onConnected()
        }

        override fun onDisconnected(peripheral: Peripheral) {
            onDisconnected()
        }

        override fun onError(peripheral: Peripheral, error: BLEError) {
            onFailedToConnect(peripheral, error)
        }

        override fun onSetupStarted(peripheral: Peripheral) {
            onConnecting()
        }

        override fun onServiceHandlersReady(peripheral: Peripheral) {
            // Setup can finish after an error or disconnect has already cleared the flag. This
            // guard drops that late completion, so onDeviceReady is not raised for a link that is
            // gone.
            if (!this@CbtPeripheralDevice.connected) {
                BleLogger.logInfo(TAG, "onSetupComplete: ${peripheral.address} handle not connected")
                BleEventReporter.reportLog(TAG, "onSetupCompleted, handle not connected")
                return
            }
            onSetupComplete()
        }

    }

    init {
        BleLogger.logInfo(TAG, "peripheral.addListener " + peripheral.address + " = " + peripheralListener)
        peripheral.addListener(peripheralListener)
    }

    override fun connect2(timeout: Long) {
        BleLogger.logInfo(TAG, "connect()")
        // When already connected, the peripheral is not asked to connect again; the listener gets
        // the events replayed instead.
        val alreadyConnected = handleAlreadyConnected()
        if (alreadyConnected) return
        BleLogger.logInfo(TAG, "peripheral.connect() with timeout: $timeout")
        BleEventReporter.reportLog(TAG, "peripheral.connect() with timeout $timeout")
        // Auto-connect is switched off before every connect call.
        peripheral.setAutoConnect(false)
        peripheral.connect()
    }

    override fun disconnect2() {
        serviceRegistry?.shutdown()
        BleLogger.logInfo(TAG, "disconnect()")
        BleEventReporter.reportLog(TAG, "disconnect()")
        peripheral.disconnect()
        // Cleared right away instead of waiting for onDisconnected, so isConnected is false as
        // soon as this returns. The later callback then clears it a second time.
        connected = false
    }

    override fun getIdentifier(): String {
        return peripheral.address
    }

    override val rssi: Int
        get() = peripheral.rssi

    override val deviceModelName: String get() {
        return peripheral.name
    }

    override fun getManufacturerId(): Int {
        return 0
    }

    override fun isConnected(): Boolean = connected

    protected fun handleAlreadyConnected(): Boolean {
        if (isConnected()) {
            BleLogger.logInfo(TAG, "peripheral is already connected")
            BleEventReporter.reportLog(TAG, "peripheral is already connected")
            // Replays connecting and then connected, the same order as a fresh connection, so a
            // caller waiting for onConnected still receives it.
            listener?.onConnecting(this)
            listener?.onConnected(this)
            return true
        }
        return false
    }

    protected open fun onConnected() {
        connected = true
        BleLogger.logInfo(TAG, "onConnected: " + peripheral.address)
        BleEventReporter.reportLog(TAG, "onConnected")
        // The call with this as its argument resolves to the ZalvoriaDevice overload that takes a
        // device, not to this no-argument hook.
        onConnected(this)
    }

    protected open fun onConnecting() {
        BleLogger.logInfo(TAG, "onConnecting: " + peripheral.address)
        BleEventReporter.reportLog(TAG, "onConnecting")
        onConnecting(this)
    }

     protected open fun onDisconnected() {
        BleLogger.logInfo(TAG, "onDisconnected: " + peripheral.address)
        BleEventReporter.reportLog(TAG, "onDisconnected")
        serviceRegistry?.shutdown()
         connected = false
        onDisconnected(this)
    }

    /**
     * Clears state the same way a disconnect does, then passes on the BLE domain, code and
     * description unchanged as a ZalvoriaBLEError.
     */
    protected open fun onFailedToConnect(peripheral: Peripheral, error: BLEError) {
        serviceRegistry?.shutdown()
        connected = false
        BleLogger.logInfo(TAG, "onFailedToConnect: " + peripheral.address + "  error= " + error.errorCode + ", " + error.domain + ", " + error.errorDescription)
        BleEventReporter.reportLog(TAG, "onFailedToConnect error= " + error.errorCode + ", " + error.domain + ", " + error.errorDescription)
        val cbtError = ZalvoriaBLEError(error.domain, error.errorCode, error.errorDescription)
        onFailedToConnect(this, cbtError)
    }

    protected open fun onSetupComplete() {
        BleLogger.logInfo(TAG, "onSetupComplete: " + peripheral.address)
        BleEventReporter.reportLog(TAG, "onSetupCompleted")
        onDeviceReady(this@CbtPeripheralDevice)
    }

    private companion object {
        private const val TAG = "BLE_CBT"
    }

}
