/*
 * Holds the per-connection state for one Bluetooth device: the device, the owning central, the
 * bond initiator and the connection priority. The GATT connection, callback and peripheral are
 * attached later as mutable properties. Discovered services are stored by UUID and read back
 * either by lookup or as a list.
 */
package com.philips.connectivity.bluetooth.adapter.internal

import android.bluetooth.BluetoothDevice
import app.bluetooth.advertising.Uuid
import bluetooth.gatt.GattConnection
import bluetooth2.BleGattService
import com.philips.connectivity.bluetooth.adapter.AndroidCentral

/**
 * Used as a repository for [AndroidPeripheral]. It holds additional information
 * required during session lifecycle.
 */
open class PeripheralSession(
    bluetoothDevice: BluetoothDevice,
    central: AndroidCentral,
    bondInitiator: AndroidPeripheral.BondInitiator,
    connectionPriority: Int
) {

    /**
     * Keyed by UUID, so adding a service whose UUID is already present replaces the earlier one.
     */
    private val servicesByUuid = mutableMapOf<Uuid, BleGattService>()

    val services: List<BleGattService>
        get() = servicesByUuid.values.toList()
    val device: BluetoothDevice
    var gattCallback: GattConnection.Callback? = null
    val connectionPriority: Int
    val central: AndroidCentral
    var peripheral: AndroidPeripheral? = null
    var gatt: GattConnection? = null
    var bondInitiator: AndroidPeripheral.BondInitiator
    var timestamp: Long = 0

    fun disconnect() {
        // Closes the connection if one is attached; the gatt reference stays set afterwards.
        gatt?.close()
    }

    fun addService(service: BleGattService) {
        servicesByUuid[service.getUuid()] = service
    }

    open fun getService(serviceUUID: Uuid): BleGattService? {
        return servicesByUuid[serviceUUID]
    }

    init {
        this.device = bluetoothDevice
        this.central = central
        this.bondInitiator = bondInitiator
        // Only 0, 1 or 2 are kept; any other value, such as 3 or -1, becomes 0.
        this.connectionPriority = if (connectionPriority >= 0 && connectionPriority < 3) connectionPriority else 0
    }
}
