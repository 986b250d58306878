/*
 * Completes one pending characteristic write: it listens for write results from the platform
 * peripheral and resumes the waiting coroutine, but only for the service and characteristic UUIDs
 * it was built with.
 */
package com.philips.connectivity.bluetooth.internal

import app.bluetooth.advertising.Uuid
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral
import com.philips.connectivity.bluetooth.internal.util.ContinuationWrapper
import com.philips.connectivity.bluetooth.internal.util.resume
import com.philips.connectivity.bluetooth.internal.util.resumeWithException

/**
 * Callback for writeCharacteristic operation.
 */
internal class WriteCharacteristicCallback(
    private val serviceUUID: Uuid,
    private val characteristicUUID: Uuid,
    private val continuation: ContinuationWrapper<Unit>,
) : PlatformPeripheral.PeripheralListener {

    override fun onCharacteristicWrite(
        characteristic: Characteristic,
        error: BLEError?,
    ) {
        val service = characteristic.service
        // Results for any other service or characteristic are ignored and leave the continuation
        // pending, so writes to different characteristics that overlap do not resume each other's
        // waiters.
        if (service.getUuid() != serviceUUID || characteristic.uuid != characteristicUUID) return

        if (error == null) {
            continuation.resume(Unit)
        } else {
            continuation.resumeWithException(error)
        }
    }
}
