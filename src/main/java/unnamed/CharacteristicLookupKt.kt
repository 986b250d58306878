/*
 * Looks up a GATT characteristic on a peripheral by service and characteristic UUID. One lookup
 * returns null when the characteristic is absent, and the other throws a BLEError.
 */
package unnamed

import app.bluetooth.advertising.Uuid
import app.bluetooth.gatt.GattPreconditions
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.CharacteristicError
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral

fun PlatformPeripheral.findCharacteristic(
    serviceUUID: Uuid,
    characteristicUUID: Uuid,
): Characteristic? {
    // The precondition check runs before every lookup, including those made through
    // getCharacteristicOrThrow.
    GattPreconditions.check()
    // Null when either the service or the characteristic is missing.
    return getService(serviceUUID)?.getCharacteristic(characteristicUUID)
}

/**
 * Turns a null lookup into CHARACTERISTIC_NOT_FOUND, with both UUIDs named in the error message.
 */
@Throws(BLEError::class)
fun PlatformPeripheral.getCharacteristicOrThrow(
    serviceUUID: Uuid,
    characteristicUUID: Uuid,
): Characteristic =
    findCharacteristic(serviceUUID, characteristicUUID)
        ?: throw CharacteristicError.CHARACTERISTIC_NOT_FOUND.toBLEError("Could not find characteristic [$characteristicUUID] for service [$serviceUUID]")
