/*
 * Listens to a BLE device's connection callbacks, records the latest connection state, and
 * forwards connect, disconnect and failure events to the BaseConnector passed in at construction.
 * The state starts as Unknown and changes only inside these callbacks, while getConnectionState
 * lets callers read it. A failed connection moves the state to Disconnecting, asks the device to
 * disconnect, and then reports the error to the connector.
 */
package com.philips.cdp.ohc.tuscany.ble

import android.os.Handler
import android.os.Looper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.device2.ZalvoriaBLEError
import app.device2.ZalvoriaDevice
import app.device2.ZalvoriaDeviceListener
import app.elvivik.support.CrashLogUtils

class ConnectionStateReceiver
    (tuscanyBLEConnector: BaseConnector) : ZalvoriaDeviceListener {
        private val connector: BaseConnector = tuscanyBLEConnector
        private var connectionState = ConnectionStates.Unknown
        private val mainHandler: Handler

        init {
            this.mainHandler = Handler(Looper.getMainLooper())
        }

        override fun onConnecting(zalvoriaDevice: ZalvoriaDevice) {
            CrashLogUtils.logLabeled("BLE", "onDeviceConnecting")
            connectionState = ConnectionStates.Connecting
        }

        override fun onConnected(zalvoriaDevice: ZalvoriaDevice) {
            CrashLogUtils.logLabeled("BLE", "onDeviceConnected")
            connectionState = ConnectionStates.Connected
            connector.onConnected(zalvoriaDevice)
        }

        override fun onDisconnected(zalvoriaDevice: ZalvoriaDevice) {
            CrashLogUtils.logLabeled("BLE", "onDeviceDisconnected")
            // The connector hears only the first disconnect: repeated onDisconnected calls while
            // the state is already Disconnected are not forwarded.
            if (connectionState != ConnectionStates.Disconnected) {
                connector.onDisconnected(zalvoriaDevice)
            }
            connectionState = ConnectionStates.Disconnected
        }

        override fun onFailedToConnect(zalvoriaDevice: ZalvoriaDevice, error: ZalvoriaBLEError) {
            TuscanyLog.e("BLE", "Failed to connect to device: " + zalvoriaDevice.getIdentifier() + " with error: " + error)
            CrashLogUtils.logLabeled("BLE", "onFailedToConnect: $error")
            // The state is set before disconnect2 and the connector callback run, so anything that
            // reads it during those calls sees Disconnecting.
            connectionState = ConnectionStates.Disconnecting
            zalvoriaDevice.disconnect2()
            connector.onConnectionFailed(zalvoriaDevice, error)
        }

        fun getConnectionState(): ConnectionStates = connectionState

        enum class ConnectionStates {
            Unknown, Disconnected, Disconnecting, Connecting, Connected
        }
    }
