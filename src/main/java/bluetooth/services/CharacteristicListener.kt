/*
 * Callback receiving new bytes for one characteristic within one service.
 */
package bluetooth.services

import app.bluetooth.advertising.Uuid

fun interface CharacteristicListener {

    fun onValueChanged(serviceUUID: Uuid, characteristicUUID: Uuid, bytes: ByteArray)
}
