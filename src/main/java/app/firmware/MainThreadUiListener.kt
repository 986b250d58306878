/*
 * Wraps another FirmwareUpdateUiListener and re-posts every callback to the given Handler, so the
 * wrapped listener runs on that handler's thread whichever thread reported the event. Each method
 * returns at once, and calls are delivered later in the order they were posted.
 */
package app.firmware

import android.os.Handler
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState

/**
 * Open, so subclasses can override single callbacks. Nothing here filters or merges events, so
 * every call becomes one posted message.
 */
internal open class MainThreadUiListener(
    private val firmwareUpdateUIListener: FirmwareUpdateUiListener,
    private val callbackHandler: Handler
) : FirmwareUpdateUiListener {

    override fun onDeployFinished() {
        // post only enqueues the call. If the handler's looper has quit, the message is dropped
        // and the wrapped listener is never called.
        callbackHandler.post { firmwareUpdateUIListener.onDeployFinished() }
    }

    override fun onUploadFinished() {
        callbackHandler.post { firmwareUpdateUIListener.onUploadFinished() }
    }

    override fun onUploadFailed(error: String?) {
        callbackHandler.post { firmwareUpdateUIListener.onUploadFailed(error) }
    }

    override fun onDeployFailed(error: String?) {
        callbackHandler.post { firmwareUpdateUIListener.onDeployFailed(error) }
    }

    override fun onProgress(progress: Float) {
        callbackHandler.post { firmwareUpdateUIListener.onProgress(progress) }
    }

    override fun onHandleStateChanged(handleState: HandleState) {
        callbackHandler.post { firmwareUpdateUIListener.onHandleStateChanged(handleState) }
    }

    override fun onUploadedVersion(uploadedVersion: String?, readSuccess: Boolean) {
        callbackHandler.post { firmwareUpdateUIListener.onUploadedVersion(uploadedVersion, readSuccess) }
    }

    override fun onConnectionChanged(connected: Boolean) {
        callbackHandler.post { firmwareUpdateUIListener.onConnectionChanged(connected) }
    }

    override fun onFirmwareVersion(firmwareVersion: String?) {
        callbackHandler.post { firmwareUpdateUIListener.onFirmwareVersion(firmwareVersion) }
    }

    override fun onUploadedVersionState(uploadedVersionState: String?, readSuccess: Boolean) {
        callbackHandler.post {
            firmwareUpdateUIListener.onUploadedVersionState(
                uploadedVersionState,
                readSuccess
            )
        }
    }
}
