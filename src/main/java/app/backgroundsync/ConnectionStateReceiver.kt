/*
 * Callback contract through which BackgroundConnectionManager reports device connection state
 * changes.
 */
package app.backgroundsync

import app.device2.ZalvoriaDevice

interface ConnectionStateReceiver {
    fun onDisconnected(deviceDisconnected: ZalvoriaDevice)
    fun onConnected(connectedDevice: ZalvoriaDevice)
    fun onConnecting(device: ZalvoriaDevice)
}
