/*
 * Holds one background BLE connection to a ZalvoriaDevice and relays its lifecycle to an optional
 * ConnectionStateReceiver. connectInBackground installs a shared listener and starts a one-minute
 * connect. The listener's callbacks then track a pending device, a connected device and a
 * connected flag, and report through onDeviceConnected and onDeviceDisconnected. disconnectAll
 * stops whichever device is pending or connected.
 */
package app.backgroundsync

import app.elvivik.support.CrashLogUtils.logLabeled
import app.device2.ZalvoriaBLEError
import app.device2.ZalvoriaDevice
import app.device2.ZalvoriaDeviceListener
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlin.time.Duration.Companion.minutes

open class BackgroundConnectionManager {

    companion object {}

    private var connectedDevice: ZalvoriaDevice? = null
    /**
     * Set by onConnecting and cleared on the next onConnected or onDisconnected, so disconnectAll
     * can also stop a connection still in progress.
     */
    private var pendingDevice: ZalvoriaDevice? = null

    private val connectionCallback = object : ZalvoriaDeviceListener {
        override fun onDisconnected(zalvoriaDevice: ZalvoriaDevice) {
            onDeviceDisconnected(zalvoriaDevice)
            connectedInBackground = false
            pendingDevice = null
        }

        override fun onConnected(zalvoriaDevice: ZalvoriaDevice) {
            // A repeated onConnected while the flag is set is ignored, so each connection is
            // reported only once.
            if (!connectedInBackground) {
                onDeviceConnected(zalvoriaDevice)
                connectedInBackground = true
                pendingDevice = null
            }
        }

        override fun onConnecting(zalvoriaDevice: ZalvoriaDevice) {
            pendingDevice = zalvoriaDevice
        }

        override fun onFailedToConnect(zalvoriaDevice: ZalvoriaDevice, error: ZalvoriaBLEError) {

            TuscanyLog.i("BackgroundSync", "ShineLib onFailedToConnect: $error (device = ${zalvoriaDevice.formatDevice()})")

            logLabeled("BLE", "onFailedToConnect $error")
            zalvoriaDevice.disconnect2()
            connectionStateReceiver?.onConnecting(zalvoriaDevice)
            connectedInBackground = false
        }
    }
    private var connectionStateReceiver: ConnectionStateReceiver? = null

    /**
     * True from the first reported onConnected until onDisconnected or onFailedToConnect resets
     * it.
     */
    private var connectedInBackground = false

    fun connectInBackground(device: ZalvoriaDevice) {
        // Installed before connect2 so no callback from this attempt is missed.
        device.setZalvoriaDeviceListener(connectionCallback)
        TuscanyLog.d(
            "BLE",
            "BG CONNECT>> Connect to device in background with timeout 1 min ----------------------------- "
        )
        logLabeled("BLE", "Background: connectToDevice")
        // 1.minutes.inWholeMilliseconds is 60000, the timeout given to connect2.
        device.connect2(1.minutes.inWholeMilliseconds)
    }

    fun disconnectAll() {
        connectedDevice?.disconnect2()
        pendingDevice?.disconnect2()
    }

    private fun ZalvoriaDevice.formatDevice(): String =
        "${this.deviceModelName} - ${this.getIdentifier()}"

    protected fun onDeviceConnected(device: ZalvoriaDevice) {

        TuscanyLog.i("BackgroundSync", "Device connected ${device.formatDevice()}")
        logLabeled("BLE", "Background: onDeviceConnected")
        this.connectedDevice = device
        connectionStateReceiver?.onConnected(device)
    }

    protected fun onDeviceDisconnected(device: ZalvoriaDevice) {

        TuscanyLog.i("BackgroundSync", "Device disconnected ${device.formatDevice()}")
        logLabeled("BLE", "Background: onDeviceDisconnected")
        // The receiver is told while connectedDevice still holds the device, and the field is
        // cleared afterwards.
        connectionStateReceiver?.onDisconnected(device)
        this.connectedDevice = null
    }

    fun setConnectionStateReceiver(connectionStateReceiverBackground: ConnectionStateReceiver?) {
        connectionStateReceiver = connectionStateReceiverBackground
    }

}
