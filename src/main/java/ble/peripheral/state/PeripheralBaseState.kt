/*
 * Supplies the common shape of every peripheral state: the shared PeripheralSession taken from the
 * state machine, a log tag, the ConnectionState it reports, and a hook for each command and GATT
 * event. Every hook defaults to a debug log naming the method and the state, so an event that a
 * state does not override is logged and otherwise ignored.
 */
package ble.peripheral.state

import app.statemachine.ConnectivityState
import bluetooth.gatt.GattConnection
import com.philips.connectivity.bluetooth.adapter.internal.PeripheralSession
import com.philips.connectivity.bluetooth.gatt.PlatformCentral
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral
import connectivity.logging.ConnectivityLog

/**
 * Base class for all possible states of the PeripheralStateMachine.
 */
abstract class PeripheralBaseState(
        stateMachine: PeripheralStateMachine,
        private val logTag: String): ConnectivityState<PeripheralBaseState, PeripheralStateMachine>(stateMachine) {

    /**
     * Read once at construction, so all states of one machine hold the same session reference,
     * through which they reach the GATT connection.
     */
    val resources: PeripheralSession = stateMachine.resources

    override val tag: String
        get() = logTag

    abstract val connectionState: PlatformPeripheral.ConnectionState

    open fun connect() {
        logEmptyImplementation("connect")
    }

    open fun disconnect() {
        logEmptyImplementation("disconnect")
    }

    open fun onBluetoothAdapterStateChanged(state: PlatformCentral.BluetoothAdapterState) {
        logEmptyImplementation("onBluetoothAdapterStateChanged")
    }

    open fun onConnectionStateChanged (gatt: GattConnection?, status: Int, newState: Int) {
        logEmptyImplementation("onConnectionStateChanged")
    }

    open fun onMtuChanged(gatt: GattConnection?, mtu: Int, status:Int) {
        logEmptyImplementation("onMtuChanged")
    }

    open fun onServiceChanged(gatt: GattConnection) {
        logEmptyImplementation("onServiceChanged")
    }

    open fun onServicesDiscovered(gatt: GattConnection, status: Int) {
        logEmptyImplementation("onServicesDiscovered")
    }

    protected fun logEmptyImplementation(methodName: String) {
        ConnectivityLog.logDebug(tag, "Called empty implementation of $methodName, current state: $tag")
    }
}
