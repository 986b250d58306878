/*
 * A callback set for firmware-update screens. It combines the version, connection and handle-state
 * callbacks with upload, deploy, progress and uploaded-version events.
 */
package app.firmware

import app.brushing.sync.HandleStateListener

internal interface FirmwareUpdateUiListener : FirmwareVersionListener, ConnectionListener,
    HandleStateListener {

    fun onUploadFinished()
    fun onDeployFinished()
    fun onUploadFailed(error: String?)
    fun onDeployFailed(error: String?)
    fun onProgress(progress: Float)
    fun onUploadedVersion(uploadedVersion: String?, readSuccess: Boolean)
    fun onUploadedVersionState(uploadedVersionState: String?, readSuccess: Boolean)
}
