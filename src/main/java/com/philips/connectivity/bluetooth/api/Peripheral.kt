package com.philips.connectivity.bluetooth.api

import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid
import bluetooth.ScanProfile
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.internal.util.ConnectionTmpStorage
import com.philips.connectivity.bluetooth.internal.util.PeripheralStore
import java.util.concurrent.CancellationException

/**
 * Representation of a Bluetooth LE device
 *
 * A [Peripheral] object can be configured to:
 * - Provide access to data
 * - Control features of the peripheral
 */
interface Peripheral {
    /**
     * Represents the state of the peripheral.
     */
    enum class State {
        /**
         * Initial state.
         */
        Disconnected,

        /**
         * Intermediate state from connected to disconnected.
         */
        Disconnecting,

        /**
         * Intermediate state from disconnected to connected.
         */
        Connecting,

        /**
         * Intermediate state from connected to setup complete.
         */
        SettingUpServiceHandlers,

        /**
         * Final operational state, used by features service handlers.
         */
        SetupComplete,
    }

    /**
     * The state of the peripheral. To follow state updates set a listener and implement
     * the corresponding callbacks.
     */
    val state: State

    /**
     * Serial number of a peripheral assigned by an object implementing [Peripheral].
     */
    val id: Int

    /**
     * Hardware address of peripheral.
     */
    val address: String

    /**
     * Hardware name of peripheral.
     */
    val name: String

    /**
     * [ScanProfile] with which peripheral was discovered.
     */
    val plugin: ScanProfile

    /**
     * List of services supported by the peripheral.
     */
    val services: List<GattService>

    /**
     * Storage of this peripheral, for user data and the data of its service handlers.
     */
    val storage: PeripheralStore

    /**
     * Storage that holds data for the current connection only.
     */
    val connectionStorage: ConnectionTmpStorage

    /**
     * Current list of service handlers served by this ble-peripheral.
     */
    val serviceHandlers: List<ServiceHandler>

    /**
     * Set gatt notification active or inactive for a given characteristic.
     */
    @Throws(BLEError::class, CancellationException::class)
    suspend fun setCharacteristicNotification(serviceUUID: Uuid, characteristicUUID: Uuid, enable: Boolean)

    /**
     * Disconnect from this peripheral.
     */
    fun disconnect()

    /**
     * Initiate a connection to this peripheral.
     * The result is reported to the listener.
     */
    fun connect()

    /**
     * Set whether the peripheral should reconnect automatically.
     */
    fun setAutoConnect(autoConnect: Boolean)

    /**
     * Read a Gatt characteristic.
     *
     * @throws BLEError when the read fails.
     * @return the bytes read from the characteristic
     */
    @Throws(BLEError::class, CancellationException::class)
    suspend fun readCharacteristic(
        serviceUUID: Uuid,
        characteristicUUID: Uuid,
    ): ByteArray

    /**
     * Write a Gatt characteristic.
     *
     * @throws BLEError when the write fails.
     */
    @Throws(BLEError::class, CancellationException::class)
    suspend fun writeCharacteristic(
        serviceUUID: Uuid,
        characteristicUUID: Uuid,
        bytes: ByteArray,
        writeType: Characteristic.WriteType,
    )

    /**
     * The largest payload one write can carry: the negotiated ATT MTU less its 3-byte header.
     */
    fun getMaxPayloadSize(): Int

    /**
     * The signal strength of the last scan sighting or RSSI read, Int.MIN_VALUE while none is known.
     */
    val rssi: Int

    /**
     * Every callback receives the peripheral, so one listener can observe several peripherals.
     */
    fun addListener(peripheralListener: PeripheralListener)

    /**
     * Every callback has an empty default body, so an implementation overrides only the events it
     * needs.
     */
    interface PeripheralListener {
        fun onConnected(peripheral: Peripheral) = Unit
        fun onDisconnected(peripheral: Peripheral) = Unit
        fun onSetupStarted(peripheral: Peripheral) = Unit
        fun onServiceHandlersReady(peripheral: Peripheral) = Unit
        fun onError(peripheral: Peripheral, error: BLEError) = Unit
    }
}
