/*
 * Represents the peripheral once the GATT connection is up, reporting Connected as its state.
 * Every way out of it goes through a new DisconnectingState: an explicit disconnect, the Bluetooth
 * adapter leaving ON, or a reported link loss. That new state then settles the final state.
 */
package ble.peripheral.state

import android.bluetooth.BluetoothProfile
import bluetooth.gatt.GattConnection
import com.philips.connectivity.bluetooth.gatt.PlatformCentral.BluetoothAdapterState
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral.ConnectionState
import connectivity.logging.ConnectivityLog

/**
 * ConnectedState: persistent state that deals with connected GATT device while BLE is enabled.
 */
class ConnectedState(stateMachine: PeripheralStateMachine) : PeripheralBaseState(stateMachine, "ConnectedState") {

    override val connectionState: ConnectionState
        get() = ConnectionState.Connected

    override fun onEnter() {
        logEmptyImplementation("onEnter")
    }

    override fun onExit() {
        logEmptyImplementation("onExit")
    }

    override fun disconnect() {
        ConnectivityLog.logDebug(tag, "Disconnecting.")
        stateMachine.transitionTo(DisconnectingState(stateMachine))
    }

    override fun onBluetoothAdapterStateChanged(state: BluetoothAdapterState) {
        if (state != BluetoothAdapterState.ON) {
            reportBluetoothDisabled()
            stateMachine.transitionTo(DisconnectingState(stateMachine))
        }
    }

    /**
     * Only STATE_DISCONNECTED matters here. The status is ignored, so a drop with an error status
     * and a clean drop take the same path.
     */
    override fun onConnectionStateChanged (gatt: GattConnection?, status: Int, newState: Int) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            stateMachine.transitionTo(DisconnectingState(stateMachine))
        }
    }

    override fun onServiceChanged(gatt: GattConnection) {
        ConnectivityLog.logWarning(tag, "onServiceChanged.")
        // Uses the session's GATT rather than the gatt argument; if the session holds none,
        // nothing is rediscovered.
        resources.gatt?.discoverServices()
    }
}
