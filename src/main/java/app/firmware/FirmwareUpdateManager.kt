/*
 * Coordinates a firmware upload to a connected device and relays its events to one UI listener.
 * onDeviceConnected stores the device and its serviceRegistry as the capability, which sendData,
 * startUpdate, cancelUpdate and readUploadedVersion then act on; onDeviceDisconnected clears both
 * for the matching device. sendData does not write at once: it posts a runnable on a main-looper
 * handler that, 5 seconds later, registers deployCallback and writes the bytes. deployCallback
 * forwards device events to uiListener and, on an error, posts a cancel 3 seconds later. While
 * uiListener is null, events are only logged.
 */
package app.firmware

import android.os.Handler
import android.os.Looper
import app.elvivik.support.CrashLogUtils
import app.brushing.sync.HandleStateListener
import app.device2.DelegatingDevice
import app.device2.ZalvoriaDevice
import app.firmware2.FirmwareInfo
import app.firmware2.FirmwareUpdateListener
import callback.Callback
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.log.TuscanyLog

@Suppress("LargeClass")
internal class FirmwareUpdateManager : FirmwareUpdateController, HandleStateListener {
    /**
     * This listener is handed to the capability before each write. It is built once in init, so
     * every upload reports through the same object.
     */
    private val deployCallback: FirmwareUpdateListener
    private var uiListener: FirmwareUpdateUiListener? = null
    private var zalvoriaDevice: ZalvoriaDevice? = null
    /**
     * Both pendingUpload and timeoutRunnable are posted on this main-looper handler, so the
     * delayed upload and the delayed cancel run on the main thread.
     */
    private var handler: Handler? = null
    /**
     * At most one upload is queued, because scheduleUpload removes the previous runnable before
     * posting a new one.
     */
    private var pendingUpload: Runnable? = null
    private var timeoutRunnable: Runnable? = null
    private var firmwareCapability: DelegatingDevice? = null

    init {
        firmwareCapability = zalvoriaDevice?.serviceRegistry
        handler = Handler(Looper.getMainLooper())
        // Maps device events to UI calls: onStarted becomes onDeployFinished, onFinished becomes
        // onUploadFinished, onError becomes onUploadFailed and onWarning becomes onDeployFailed.
        deployCallback = object : FirmwareUpdateListener {
            override fun onStarted() {
                CrashLogUtils.logLabeled("BLE", "onDeployFinished")
                TuscanyLog.w("BLE", "onDeployFinished")
                uiListener?.onDeployFinished()
            }

            override fun onFinished() {
                CrashLogUtils.logLabeled("BLE", "onUploadFinished")
                TuscanyLog.w("BLE", "onUploadFinished ")
                uiListener?.onUploadFinished()
            }

            override fun onError(error: String) {
                CrashLogUtils.logLabeled("BLE", "onUploadFailed: error=$error")
                // After a failed upload, cancel the update after a short delay. Only the port is
                // cancelled: an upload scheduled meanwhile (Try again) still runs.
                timeoutRunnable?.let { handler?.removeCallbacks(it) }
                timeoutRunnable = Runnable {
                    // The capability is read when the runnable fires, so if the device has
                    // disconnected by then, nothing is cancelled.
                    firmwareCapability?.cancel()
                }
                timeoutRunnable?.let { handler?.postDelayed(it, 3000) }
                TuscanyLog.w("BLE", "onUploadFailed $error")
                // Strips the SHNError text from the message, so "SHNErrorTimeout" reaches the UI
                // as "Timeout".
                uiListener?.onUploadFailed(error.replace("SHNError", ""))
            }

            override fun onWarning(error: String) {
                CrashLogUtils.logLabeled("BLE", "onDeployFailed : error=$error")
                TuscanyLog.w("BLE", "onDeployFailed ")
                uiListener?.onDeployFailed(error)
            }

            override fun onProgress(progress: Float) {
                TuscanyLog.w("BLE", "onProgressUpdate $progress")
                uiListener?.onProgress(progress)
            }
        }
    }

    override fun setUiListener(firmwareUpdateUIListener: FirmwareUpdateUiListener) {
        this.uiListener = firmwareUpdateUIListener
    }

    override fun sendData(data: ByteArray) {
        scheduleUpload(data)
    }

    override fun startUpdate() {
        firmwareCapability?.start()
    }

    override fun cancelUpdate() {
        // Drops an upload that is still waiting out its 5-second delay, so it cannot start after
        // the cancel.
        pendingUpload?.let { handler?.removeCallbacks(it) }
        firmwareCapability?.cancel()
    }

    /**
     * Does nothing when no capability is set. A failed read sends an empty version with
     * readSuccess false to both callbacks. A successful read sends the version and the fixed state
     * "NA".
     */
    fun readUploadedVersion() {
        firmwareCapability?.readFirmware(object : Callback<FirmwareInfo> {
            override fun onError(errorCode: Int, errorDesc: String) {
                uiListener?.onUploadedVersion("", false)
                uiListener?.onUploadedVersionState("", false)
            }

            override fun onSuccess(value: FirmwareInfo) {
                uiListener?.onUploadedVersion(value.version, true)
                uiListener?.onUploadedVersionState("NA", true)
            }
        })
    }

    override fun onHandleStateChanged(handleState: HandleState) {
        uiListener?.onHandleStateChanged(handleState)
    }

    /**
     * Replaces any earlier device without checking it, announces the connection, then immediately
     * reads the uploaded version.
     */
    fun onDeviceConnected(zalvoriaDevice: ZalvoriaDevice) {
        this.zalvoriaDevice = zalvoriaDevice
        this.firmwareCapability = zalvoriaDevice.serviceRegistry
        uiListener?.onConnectionChanged(true)
        readUploadedVersion()
    }

    fun onDeviceDisconnected(zalvoriaDevice: ZalvoriaDevice) {
        this.zalvoriaDevice?.let {
            // Only a disconnect of the stored device clears state; a disconnect for any other
            // identifier is ignored.
            if (it.getIdentifier() == zalvoriaDevice.getIdentifier()) {
                this.zalvoriaDevice = null
                this.firmwareCapability = null
                uiListener?.onConnectionChanged(false)
            }
        }
    }

    private fun scheduleUpload(data: ByteArray) {
        // Tries once more to fetch the capability from the stored device. If none is available,
        // the failure is reported immediately and no delayed work is posted.
        if (firmwareCapability == null) {
            firmwareCapability = zalvoriaDevice?.serviceRegistry
            if (firmwareCapability == null) {
                AnalyticsTracker.trackAction(
                    "sendData",
                    "technicalError",
                    "Failed to get Capability: FIRMWARE_UPDATE"
                )
                uiListener?.onUploadFailed("deviceNotConnected")
                return
            }
        }
        // The upload starts after a delay; a newer request replaces a pending one.
        pendingUpload?.let { handler?.removeCallbacks(it) }
        pendingUpload = Runnable {
            CrashLogUtils.logLabeled("BLE", "uploadFirmware")
            // The capability is read when the runnable fires, so if the device disconnected during
            // the delay, both calls do nothing.
            firmwareCapability?.setFirmwareUpdateListener(deployCallback)
            firmwareCapability?.writeFirmware(data)
        }
        pendingUpload?.let { handler?.postDelayed(it, 5000) }
    }

    internal companion object
}
