/*
 * Abstracts the Bluetooth LE central role: callers register a Listener, scan with filters and look
 * up peripherals by address, while discoveries, adapter changes and errors arrive through the
 * listener.
 */
package com.philips.connectivity.bluetooth.gatt

import app.bluetooth.advertising.AdvertisementData
import com.philips.connectivity.bluetooth.api.BLEError

interface PlatformCentral {

    enum class BluetoothAdapterState {
        UNKNOWN,
        ON,
        OFF,
    }

    interface Listener {
        /**
         * Each callback defaults to doing nothing, so a listener overrides only the events it
         * needs.
         */
        fun onPeripheralDiscovered(platformPeripheral: PlatformPeripheral, advertisementData: AdvertisementData) = Unit

        fun onAdapterStateChanged(bluetoothAdapterState: BluetoothAdapterState) = Unit

        fun onError(error: BLEError, message: String) = Unit
    }

    val isEnabled: Boolean
    val adapterState: BluetoothAdapterState

    fun addListener(listener: Listener)

    fun getPeripheral(peripheralAddress: String): PlatformPeripheral?

    fun startScan(filters: Set<ScanFilter>)

    fun stopScan()
}
