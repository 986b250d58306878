package ble.peripheral.connection

import bluetooth.gatt.GattConnection

/**
 * Terminal step: the setup failed and its error has been reported. The connecting state moves to
 * disconnecting when it sees this step's tag.
 */
class GattInitErrorState(connectionHandler: ConnectionHandler) : ConnectionStep(connectionHandler, "GattInitErrorState") {

    override fun onConnectionStateChanged(gatt: GattConnection?, status: Int, newState: Int) {
    }
}
