/*
 * Drives connection setup by handing GATT callbacks to a ConnectionHandler, whose chain of
 * ConnectionStep states does the work, starting from ConnectionStart on entry. Handler errors go
 * to the state machine. ConnectingStateListener watches step changes and moves the peripheral to
 * ConnectedState or DisconnectingState by the tag of the step reached.
 */
package ble.peripheral.state

import app.statemachine.StateListener
import ble.peripheral.connection.ConnectionHandler
import ble.peripheral.connection.ConnectionStart
import ble.peripheral.connection.ConnectionStep
import bluetooth.gatt.GattConnection
import com.philips.connectivity.bluetooth.adapter.internal.statemachine.error.ConnectionError
import com.philips.connectivity.bluetooth.gatt.PlatformCentral.BluetoothAdapterState
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral.ConnectionState
import connectivity.logging.ConnectivityLog

/**
 * ConnectingState: State that deals with connecting to GATT device.
 */
open class ConnectingState(stateMachine: PeripheralStateMachine) : PeripheralBaseState(stateMachine, "ConnectingState") {

    /**
     * Initialised during construction by calling the open createResources, so an override runs
     * before any property of a subclass is set and must not depend on one.
     */
    private val connectionHandler: ConnectionHandler = createResources()

    override val connectionState: ConnectionState
        get() = ConnectionState.Connecting

    init {
        connectionHandler.setErrorHandler { connectionError: ConnectionError -> stateMachine.reportError(connectionError) }
        connectionHandler.addListener(ConnectingStateListener(stateMachine))
    }

    override fun onEnter() {
        ConnectivityLog.logWarning(tag, "onEnter.")
        // The error handler and listener were wired in init, so the very first step change already
        // reaches ConnectingStateListener.
        connectionHandler.transitionTo(ConnectionStart(connectionHandler))
    }

    override fun onExit() {
        logEmptyImplementation("onExit")
    }

    override fun disconnect() {
        ConnectivityLog.logDebug(tag, "Disconnect.")
        stateMachine.transitionTo(DisconnectingState(stateMachine))
    }

    override fun onBluetoothAdapterStateChanged(state: BluetoothAdapterState) {
        if (state != BluetoothAdapterState.ON) {
            reportBluetoothDisabled()
            stateMachine.transitionTo(DisconnectingState(stateMachine))
            // The transition is requested first and the error reported second, so the device
            // listener hears onDisconnected after DisconnectingState has been asked for.
            stateMachine.reportError(ConnectionError.BLUETOOTH_DISABLED)
        }
    }

    override fun onConnectionStateChanged(gatt: GattConnection?, status: Int, newState: Int) {
        // If the handler has no current step, the callback is dropped.
        connectionHandler.currentState?.onConnectionStateChanged(gatt, status, newState)
    }

    override fun onMtuChanged(gatt: GattConnection?, mtu: Int, status: Int) {
        connectionHandler.currentState?.onMtuChanged(gatt, mtu, status)
    }

    override fun onServicesDiscovered(gatt: GattConnection, status: Int) {
        connectionHandler.currentState?.onServicesDiscovered(gatt, status)
    }

    open fun createResources(): ConnectionHandler {
        return ConnectionHandler(resources)
    }

    companion object

    class ConnectingStateListener(private val stateMachine: PeripheralStateMachine) : StateListener<ConnectionStep> {

        /**
         * A change whose old step is null is neither logged nor acted on. Otherwise the new step's
         * tag decides: GattInitSuccessState leads to ConnectedState, GattInitCanceledState or
         * GattInitErrorState to DisconnectingState, and any other tag, or the same step again,
         * only logs.
         */
        override fun onStateChanged(oldState: ConnectionStep?, newState: ConnectionStep?) {
            oldState?.let {
                ConnectivityLog.logWarning("ConnectingState", "State changed (${it.tag} -> ${newState?.tag})")
                if (newState != oldState) {
                    when(newState?.tag) {
                        "GattInitCanceledState" -> stateMachine.transitionTo(DisconnectingState(stateMachine))
                        "GattInitSuccessState" -> stateMachine.transitionTo(ConnectedState(stateMachine))
                        "GattInitErrorState" -> stateMachine.transitionTo(DisconnectingState(stateMachine))
                    }
                }
            }
        }
    }
}
