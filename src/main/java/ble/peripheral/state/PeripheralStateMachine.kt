/*
 * Holds the peripheral states together with the session they share, and turns their outcomes into
 * calls on deviceListener.
 */
package ble.peripheral.state

import app.statemachine.StateMachine
import com.philips.connectivity.bluetooth.adapter.internal.PeripheralSession
import com.philips.connectivity.bluetooth.adapter.internal.statemachine.error.ConnectionError
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral

class PeripheralStateMachine(
        private val platformPeripheral: PlatformPeripheral,
        val resources: PeripheralSession)
    : StateMachine<PeripheralStateMachine, PeripheralBaseState>() {
    var deviceListener: PlatformPeripheral.PeripheralListener? = null

    /**
     * Converts the error to a BLE error and reports it as a disconnect for the peripheral's
     * address; nothing happens while no listener is set.
     */
    internal fun reportError(connectionError: ConnectionError) {
        deviceListener?.onDisconnected(platformPeripheral.address, connectionError.toBLEError())
    }

    fun notifyConnectionState() {
        deviceListener?.let {
            when(platformPeripheral.connectionState) {
                // A disconnected peripheral is announced as services discovered with null and a
                // connected one as ready; the two transitional states send nothing.
                PlatformPeripheral.ConnectionState.Disconnected -> it.onServicesDiscovered(platformPeripheral, null)
                PlatformPeripheral.ConnectionState.Disconnecting, PlatformPeripheral.ConnectionState.Connecting -> { } // ignore
                PlatformPeripheral.ConnectionState.Connected -> it.onPeripheralReady(platformPeripheral)
            }
        }
    }

}
