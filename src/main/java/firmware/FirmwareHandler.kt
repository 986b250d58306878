package firmware

import calbetec.BaseFirmwareUpdater
import com.philips.connectivity.condor.core.port.firmware.FirmwarePort

/**
 * Firmware updates of a Condor handle. The handle's services exist only once its byte stream is
 * open, so the given port is ready when this is created and the upload is set up at once.
 */
internal class FirmwareHandler(private val firmwarePort: FirmwarePort) : BaseFirmwareUpdater() {

    init {
        startUpload()
    }

    override fun isReady(): Boolean = true

    override fun createFirmwarePort(): FirmwarePort = firmwarePort
}
