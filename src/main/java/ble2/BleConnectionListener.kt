/*
 * Callbacks through which scan, device discovery, connection and error events reach a listener.
 */
package ble2

import app.device2.ZalvoriaDevice

interface BleConnectionListener {
    fun onError2(errorCode: Int, errorMessage: String)
    fun onScanCompleted()
    fun onDeviceFound(device: ZalvoriaDevice)
    fun onScanStopped()
    fun onConnected()
    fun onDisconnected()
}
