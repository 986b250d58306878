package app.bluetooth.advertising

import com.philips.connectivity.bluetooth.gatt.Characteristic

/**
 * A GATT service by UUID; getCharacteristic returns null when no characteristic matches.
 */
interface GattService {
    /**
     * The UUID of the service.
     */
    fun getUuid(): Uuid

    /**
     * The characteristics of the GATT service.
     */
    fun getCharacteristics(): List<Characteristic>

    /**
     * Gets the characteristic for the [uuid]
     */
    fun getCharacteristic(uuid: Uuid): Characteristic?
}
