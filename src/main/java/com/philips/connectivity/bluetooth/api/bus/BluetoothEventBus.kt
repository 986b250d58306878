package com.philips.connectivity.bluetooth.api.bus

import com.philips.connectivity.bluetooth.api.Peripheral

/**
 * Carries the values that service handlers parse from their characteristics, such as the
 * battery level, together with the raw bytes.
 */
class BluetoothEventBus private constructor() : SimpleEventBus() {

    fun post(peripheral: Peripheral, data: Any, bytes: ByteArray? = null) {
        publish(peripheral, data, bytes)
    }

    companion object {
        val instance: BluetoothEventBus = BluetoothEventBus()
    }
}
