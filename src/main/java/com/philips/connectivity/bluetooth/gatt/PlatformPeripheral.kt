/*
 * Models a Bluetooth LE peripheral: its address, name, discovered GATT services, payload size
 * limit and connection state, plus operations to connect, disconnect, read, write and toggle
 * notifications on characteristics. Events such as service discovery, readiness, reads, writes,
 * value changes and disconnection are reported to listeners registered through addListener and
 * removeListener.
 */
package com.philips.connectivity.bluetooth.gatt

import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid
import com.philips.connectivity.bluetooth.api.BLEError

interface PlatformPeripheral {
    val address: String
    val name: String
    val services: List<GattService>
    fun getService(serviceUUID: Uuid): GattService?
    val maxPayloadSize: Int
    val connectionState: ConnectionState

    fun connect()
    fun disconnect()

    fun writeCharacteristic(characteristic: Characteristic, data: ByteArray, writeType: Characteristic.WriteType): Boolean
    fun isCharacteristicNotifying(characteristic: Characteristic): Boolean
    fun setCharacteristicNotification(characteristic: Characteristic, enabled: Boolean): Boolean
    fun readCharacteristic(characteristic: Characteristic): Boolean

    fun addListener(listener: PeripheralListener)
    fun removeListener(listener: PeripheralListener)

    /**
     * Every callback has an empty default body, so a listener overrides only the events it cares
     * about.
     */
    interface PeripheralListener{
        fun onServicesDiscovered(platformPeripheral: PlatformPeripheral, error: BLEError?){}
        fun onReadRssi(rssi: Int, error: BLEError?){}
        fun onPeripheralReady(platformPeripheral: PlatformPeripheral) {}
        // Unlike the other callbacks, the error here is non-null, and the peripheral is identified
        // by its address rather than passed as an object.
        fun onDisconnected(peripheralAddress: String, error: BLEError){}
        fun onCharacteristicRead(characteristic: Characteristic, error: BLEError?){}
        fun onCharacteristicWrite(characteristic: Characteristic, error: BLEError?){}
        fun onCharacteristicChanged(value: ByteArray?, characteristic: Characteristic, error: BLEError?){}
    }

    enum class ConnectionState {
        Disconnected, Disconnecting, Connecting, Connected
    }
}
