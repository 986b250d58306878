/*
 * Tears the GATT link down, then moves to whichever state was chosen meanwhile. Entering starts a
 * 1000 ms timer and asks the session's GATT to disconnect. Completion comes when the callback
 * reports the link down, when no GATT exists, or when the timer fires first. It releases the
 * session, stamps the time and transitions to currentState.
 */
package ble.peripheral.state

import bluetooth.gatt.GattConnection
import com.philips.connectivity.bluetooth.gatt.PlatformCentral.BluetoothAdapterState
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral.ConnectionState
import connectivity.logging.ConnectivityLog
import timer.HandlerTimer
import timer.Timer

/**
 * DisconnectingState: State that deals with disconnecting from GATT device.
 */
class DisconnectingState(stateMachine: PeripheralStateMachine) : PeripheralBaseState(stateMachine, "DisconnectingState") {

    /**
     * Defaults to DisconnectedState. A connect call during disconnecting switches it to
     * ConnectingState, while onEnter and disconnect reset it to DisconnectedState.
     */
    private var currentState : PeripheralBaseState = DisconnectedState(stateMachine)
    private val disconnectTimer: Timer = HandlerTimer.create({ completeDisconnect() }, 1000L)

    override val connectionState: ConnectionState
        get() = ConnectionState.Disconnecting

    override fun onEnter() {
        ConnectivityLog.logWarning(tag, "onEnter.")
        disconnectTimer.start()
        disconnect()
    }

    override fun onExit() {
        ConnectivityLog.logWarning(tag, "onExit.")
        disconnectTimer.cancel()
    }

    override fun connect() {
        ConnectivityLog.logWarning(tag, "Connect.")
        currentState = ConnectingState(stateMachine)
    }

    override fun disconnect() {
        ConnectivityLog.logWarning(tag, "Disconnect.")
        currentState = DisconnectedState(stateMachine)
        resources.gatt?.disconnect()  ?: completeDisconnect()
    }

    override fun onBluetoothAdapterStateChanged(state: BluetoothAdapterState) {
        if (state != BluetoothAdapterState.ON) {
            reportBluetoothDisabled()
        }
    }

    override fun onConnectionStateChanged(gatt: GattConnection?, status: Int, newState: Int) {
        // 2: connected, 0: disconnected
        when (newState) {
            // A report of connected while here repeats the disconnect request instead of
            // completing.
            2 -> resources.gatt?.disconnect()
            0 -> completeDisconnect()
        }
    }

    private fun completeDisconnect() {
        resources.disconnect()
        resources.timestamp = System.currentTimeMillis()
        stateMachine.transitionTo(currentState)
    }

    companion object
}
