package ble.peripheral.connection

import app.statemachine.StateMachine
import com.philips.connectivity.bluetooth.adapter.internal.PeripheralSession
import com.philips.connectivity.bluetooth.adapter.internal.statemachine.error.ConnectionError

/**
 * Runs the steps that set up a GATT connection, from ConnectionStart to one of the terminal
 * steps, on the given session. Errors raised by a step go to the error handler.
 */
class ConnectionHandler(val resources: PeripheralSession) : StateMachine<ConnectionHandler, ConnectionStep>() {

    private var errorHandler: ((ConnectionError) -> Unit)? = null

    internal fun setErrorHandler(errorHandler: (ConnectionError) -> Unit) {
        this.errorHandler = errorHandler
    }

    internal fun reportError(connectionError: ConnectionError) {
        errorHandler?.invoke(connectionError)
    }
}
