/*
 * Idle state reporting Disconnected, from which a connect request starts a fresh ConnectingState
 * and with it a new ConnectionHandler.
 */
package ble.peripheral.state

import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral.ConnectionState
import connectivity.logging.ConnectivityLog

/**
 * DisconnectedState: persistent state that deals with disconnected GATT device while BLE is enabled.
 */
class DisconnectedState(stateMachine: PeripheralStateMachine) : PeripheralBaseState(stateMachine, "DisconnectedState") {

    override val connectionState: ConnectionState
        get() = ConnectionState.Disconnected

    override fun onEnter() {
        ConnectivityLog.logWarning(tag, "onEnter.")
    }

    override fun onExit() {
        ConnectivityLog.logWarning(tag, "onExit.")
    }

    override fun connect() {
        ConnectivityLog.logWarning(tag, "Connect.")
        stateMachine.transitionTo(ConnectingState(stateMachine))
    }

    /**
     * Since the peripheral is already disconnected, this changes no state and only re-announces
     * the peripheral's current connection state to the device listener.
     */
    override fun disconnect() {
        ConnectivityLog.logWarning(tag, "Disconnect.")
        stateMachine.notifyConnectionState()
    }
}
