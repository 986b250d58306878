package firmwareport

import com.philips.connectivity.condor.core.port.firmware.util.FirmwareUpdateException

/**
 * Told by a FirmwarePort how an update goes: a firmware found on the device, checking and download
 * progress, the end or failure of the download, and the end or failure of the deploy.
 */
interface InputState {
    fun onFirmwareAvailable(version: String?)

    fun onCheckingProgress(progress: Int, max: Int)

    fun onDownloadProgress(progress: Int, max: Int)

    fun onDownloadFinished()

    fun onDownloadFailed(exception: FirmwareUpdateException?)

    fun onDeployFinished()

    fun onDeployFailed(exception: FirmwareUpdateException?)
}
