/*
 * Resumes a waiting continuation with a payload when the platform reports a characteristic event
 * for one exact service and characteristic pair. Events for any other pair are ignored, so this
 * listener can stay registered beside others. A null payload without an error resumes with an
 * empty array, and an error resumes the continuation by throwing it.
 */
package com.philips.connectivity.bluetooth.internal

import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral
import com.philips.connectivity.bluetooth.internal.util.ContinuationWrapper
import com.philips.connectivity.bluetooth.internal.util.resume
import com.philips.connectivity.bluetooth.internal.util.resumeWithException
import app.bluetooth.advertising.Uuid

internal class ReadCharacteristicCallback(
    private val serviceUuid: Uuid,
    private val characteristicUuid: Uuid,
    private val continuation: ContinuationWrapper<ByteArray>
) : PlatformPeripheral.PeripheralListener {

    override fun onCharacteristicChanged(
        bytes: ByteArray?,
        characteristic: Characteristic,
        error: BLEError?
    ) {
        if (characteristic.service.getUuid() != serviceUuid || characteristic.uuid != characteristicUuid)
            return
        if (error == null) {
            continuation.resume(bytes ?: byteArrayOf())
        } else {
            continuation.resumeWithException(error)
        }
    }
}
