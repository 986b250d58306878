package com.philips.connectivity.bluetooth.api.bus

/**
 * The shared buses of the Bluetooth layer.
 */
object BluetoothEvents {

    /**
     * Carries every BLEError that a peripheral or service handler reports, with that peripheral
     * as the source.
     */
    val errorBus: SimpleEventBus = SimpleEventBus()
}
