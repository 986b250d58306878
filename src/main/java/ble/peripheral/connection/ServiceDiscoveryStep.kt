/*
 * Is the second setup step. It starts service discovery on the session's GATT connection and waits
 * for the result. On success it wraps each platform service and its characteristics, adds them to
 * the session, then moves to the MTU request. A failed status or a missing connection ends setup
 * through fail.
 */
package ble.peripheral.connection

import android.bluetooth.BluetoothGatt
import bluetooth.gatt.GattConnection
import bluetooth2.BleGattService
import com.philips.connectivity.bluetooth.adapter.internal.AndroidCharacteristic
import connectivity.logging.ConnectivityLog

/**
 * Discovers the device's services and registers each of them, with its characteristics, on the
 * session.
 */
class ServiceDiscoveryStep(connectionHandler: ConnectionHandler) : ConnectionStep(connectionHandler, "ServiceDiscoveryStep") {

    override fun onEnter() {
        super.onEnter()
        val gatt = resources.gatt
        if (gatt == null) {
            // A missing connection is treated as GATT_FAILURE. Since that status is not 22,
            // connectionErrorFor maps it to CONNECTION_LOST.
            fail(connectionErrorFor(BluetoothGatt.GATT_FAILURE))
            return
        }
        gatt.discoverServices()
    }

    override fun onServicesDiscovered(gatt: GattConnection, status: Int) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            ConnectivityLog.logErrorWithStack(tag, "Service discovery failed, status=[$status].")
            fail(connectionErrorFor(status))
            return
        }
        // Each characteristic is given the service wrapper it belongs to, so both refer to each
        // other.
        gatt.getServices().forEach { platformService ->
            val service = BleGattService(platformService)
            platformService.characteristics.forEach { characteristic ->
                service.addCharacteristic(AndroidCharacteristic(gatt, characteristic, service))
            }
            resources.addService(service)
        }
        ConnectivityLog.logDebug(tag, "Registered ${resources.services.size} services.")
        // Moves to the MTU request only after every service has been registered.
        stateMachine.transitionTo(MtuRequestStep(stateMachine))
    }
}
