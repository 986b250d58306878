/*
 * Controls a firmware update as a DataService: set the listeners, check isReady or isBusy, then
 * start or write firmware data; readFirmware returns its answer through a callback.
 */
package app.firmware2

import callback.Callback
import callback.DataService

interface FirmwareUpdater : DataService {

    fun start()

    fun cancel()

    /**
     * Each listener type is set separately.
     */
    fun setListener(listener: FirmwareListener)

    fun setFirmwareUpdateListener(firmwareUpdateListener: FirmwareUpdateListener)

    fun isReady(): Boolean

    fun isBusy(): Boolean

    fun writeFirmware(firmwareData: ByteArray)

    fun readFirmware(readListener: Callback<FirmwareInfo>)
}
