package ble.peripheral.connection

import android.bluetooth.BluetoothProfile
import app.statemachine.ConnectivityState
import bluetooth.gatt.GattConnection
import com.philips.connectivity.bluetooth.adapter.internal.PeripheralSession
import com.philips.connectivity.bluetooth.adapter.internal.statemachine.error.ConnectionError
import connectivity.logging.ConnectivityLog

/**
 * One step of setting up a GATT connection. The connecting state forwards the GATT callbacks to
 * the current step. A disconnect during any step ends the setup with an error.
 */
abstract class ConnectionStep(
    connectionHandler: ConnectionHandler,
    private val logTag: String
) : ConnectivityState<ConnectionStep, ConnectionHandler>(connectionHandler) {

    override val tag: String
        get() = logTag

    protected val resources: PeripheralSession
        get() = stateMachine.resources

    override fun onEnter() {
        ConnectivityLog.logDebug(tag, "onEnter.")
    }

    override fun onExit() {
        ConnectivityLog.logDebug(tag, "onExit.")
    }

    open fun onConnectionStateChanged(gatt: GattConnection?, status: Int, newState: Int) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            ConnectivityLog.logWarning(tag, "Disconnected during setup, status=[$status].")
            fail(connectionErrorFor(status))
        }
    }

    open fun onMtuChanged(gatt: GattConnection?, mtu: Int, status: Int) {
        ConnectivityLog.logDebug(tag, "Ignored onMtuChanged, mtu=[$mtu], status=[$status].")
    }

    open fun onServicesDiscovered(gatt: GattConnection, status: Int) {
        ConnectivityLog.logDebug(tag, "Ignored onServicesDiscovered, status=[$status].")
    }

    /**
     * The error is reported first, then the setup ends in GattInitErrorState.
     */
    internal fun fail(connectionError: ConnectionError) {
        stateMachine.reportError(connectionError)
        stateMachine.transitionTo(GattInitErrorState(stateMachine))
    }

    /**
     * Status 22 (the link was terminated by the local host) is unrecoverable; any other status is
     * a lost connection. The status is kept for the error's description.
     */
    internal fun connectionErrorFor(status: Int): ConnectionError {
        val error = if (status == 22) ConnectionError.UNRECOVERABLE_CONNECTION else ConnectionError.CONNECTION_LOST
        return ConnectionError.ConnectionErrorBuilder(error).setStatus(status).build()
    }
}
