/*
 * A single-method callback that receives a firmware version string, which may be null.
 */
package app.firmware

fun interface FirmwareVersionListener {

    fun onFirmwareVersion(firmwareVersion: String?)
}
