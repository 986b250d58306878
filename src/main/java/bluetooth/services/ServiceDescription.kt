/*
 * Pairs a service Uuid with its characteristic descriptions; construction throws
 * IllegalArgumentException when the set is empty.
 */
package bluetooth.services

import app.bluetooth.advertising.Uuid
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription

data class ServiceDescription(
    val uuid: Uuid,
    val characteristics: Set<CharacteristicDescription>
) {

    init {
        if (characteristics.isEmpty()) {
            throw IllegalArgumentException("Missing characteristic descriptions.")
        }
    }
}
