/*
 * Forwards one changed characteristic value to a service handler, keyed by the service UUID and
 * characteristic UUID.
 */
package com.philips.connectivity.bluetooth.internal

import com.philips.connectivity.bluetooth.api.ServiceHandler
import com.philips.connectivity.bluetooth.gatt.Characteristic

internal class CharacteristicChangedNotifier(
    val serviceHandler: ServiceHandler,
    val characteristic: Characteristic,
    val bytes: ByteArray?,
) {
    fun run() {
        // A null value is passed on as an empty array.
        serviceHandler.notifyCharacteristicUpdate(characteristic.service.getUuid(), characteristic.uuid, bytes ?: ByteArray(0))
    }
}
