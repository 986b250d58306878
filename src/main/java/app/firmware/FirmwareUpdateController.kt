/*
 * The contract for driving a firmware update: register a UI listener, queue the firmware bytes,
 * then start or cancel the update.
 */
package app.firmware

internal interface FirmwareUpdateController {

    fun setUiListener(firmwareUpdateUIListener: FirmwareUpdateUiListener)

    fun sendData(data: ByteArray)

    fun startUpdate()

    fun cancelUpdate()
}
