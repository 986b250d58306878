/*
 * Starts connection setup by opening a GATT connection and storing it on the session, then waits
 * for the connected state. A session with no gatt callback fails setup at once. Connecting moves
 * on to service discovery. Other states fall through to the base step, where a disconnect reports
 * an error.
 */
package ble.peripheral.connection

import android.bluetooth.BluetoothProfile
import bluetooth.gatt.GattConnection
import com.philips.connectivity.bluetooth.adapter.internal.statemachine.error.ConnectionError
import connectivity.logging.ConnectivityLog

/**
 * First step: opens a new GATT connection to the session's device. Its callbacks go to the
 * session's gatt callback, which hands them to the peripheral's current state.
 */
class ConnectionStart(connectionHandler: ConnectionHandler) : ConnectionStep(connectionHandler, "ConnectionStart") {

    override fun onEnter() {
        super.onEnter()
        val callback = resources.gattCallback
        // Without a callback no GATT events could reach the setup. The step reports
        // CONNECTION_LOST and returns before any connection is created.
        if (callback == null) {
            ConnectivityLog.logErrorWithStack(tag, "No gatt callback set on the session.")
            fail(ConnectionError.CONNECTION_LOST)
            return
        }
        val central = resources.central
        // Later steps read this connection back from resources.gatt.
        resources.gatt = GattConnection(
            central.applicationContext,
            central,
            callback,
            resources.device,
            resources.connectionPriority,
            central.internalHandler
        )
    }

    override fun onConnectionStateChanged(gatt: GattConnection?, status: Int, newState: Int) {
        // Only STATE_CONNECTED advances. The base handler fails on STATE_DISCONNECTED and ignores
        // any other state.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            ConnectivityLog.logDebug(tag, "Connected.")
            stateMachine.transitionTo(ServiceDiscoveryStep(stateMachine))
        } else {
            super.onConnectionStateChanged(gatt, status, newState)
        }
    }
}
