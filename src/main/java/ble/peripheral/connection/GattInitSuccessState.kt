package ble.peripheral.connection

import bluetooth.gatt.GattConnection

/**
 * Terminal step: the connection is set up. The connecting state moves to connected when it sees
 * this step's tag, and later GATT events no longer reach the setup.
 */
class GattInitSuccessState(connectionHandler: ConnectionHandler) : ConnectionStep(connectionHandler, "GattInitSuccessState") {

    override fun onConnectionStateChanged(gatt: GattConnection?, status: Int, newState: Int) {
    }
}
