package ble.peripheral.connection

import bluetooth.gatt.GattConnection
import connectivity.logging.ConnectivityLog

/**
 * Asks for the largest MTU. Whatever the device grants, or if it refuses, the setup completes.
 */
class MtuRequestStep(connectionHandler: ConnectionHandler) : ConnectionStep(connectionHandler, "MtuRequestStep") {

    override fun onEnter() {
        super.onEnter()
        val gatt = resources.gatt
        if (gatt == null) {
            stateMachine.transitionTo(GattInitSuccessState(stateMachine))
            return
        }
        gatt.requestMtu(MAX_MTU)
    }

    override fun onMtuChanged(gatt: GattConnection?, mtu: Int, status: Int) {
        ConnectivityLog.logDebug(tag, "MTU changed, mtu=[$mtu], status=[$status].")
        stateMachine.transitionTo(GattInitSuccessState(stateMachine))
    }

    companion object {
        /**
         * The largest MTU that GattConnection.requestMtu accepts.
         */
        private const val MAX_MTU = 512
    }
}
