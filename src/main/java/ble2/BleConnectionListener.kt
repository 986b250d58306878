package ble2

import app.device2.BleDevice

/**
 * Callbacks for BLE scan results, scan state changes, connection changes and errors.
 */
interface BleConnectionListener {
    fun onError2(errorCode: Int, errorMessage: String)
    fun onScanCompleted()
    fun onDeviceFound(device: BleDevice)
    fun onScanStopped()
    fun onConnected()
    fun onDisconnected()
}
