/*
 * Resumes a waiting Unit continuation when the platform reports a read result for one exact
 * service and characteristic pair. Results for any other pair are ignored, so this listener can
 * share the platform peripheral with others. Without an error the continuation resumes normally,
 * and with an error it resumes by throwing that error.
 */
package com.philips.connectivity.bluetooth.internal

import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral
import com.philips.connectivity.bluetooth.internal.util.ContinuationWrapper
import com.philips.connectivity.bluetooth.internal.util.resume
import com.philips.connectivity.bluetooth.internal.util.resumeWithException
import app.bluetooth.advertising.Uuid

internal class SetNotifyOrIndicateCallback(
    private val serviceUuid: Uuid,
    private val characteristicUuid: Uuid,
    private val continuation: ContinuationWrapper<Unit>
) : PlatformPeripheral.PeripheralListener {

    override fun onCharacteristicRead(
        characteristic: Characteristic,
        error: BLEError?
    ) {
        if (characteristic.service.getUuid() != serviceUuid || characteristic.uuid != characteristicUuid)
            return
        if (error == null) {
            continuation.resume(Unit)
        } else {
            continuation.resumeWithException(error)
        }
    }
}
