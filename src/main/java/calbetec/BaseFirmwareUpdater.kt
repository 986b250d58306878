/*
 * Drives a firmware upgrade over a FirmwarePort that subclasses build in createFirmwarePort.
 * startUpload stores the port and registers the InputState callback on it. The upload listener
 * hears onReady only once both the port and that listener are set, whichever comes second.
 * writeFirmware, start and cancel pass through to the port's upload, deploy and cancel calls, and
 * while no port exists they only log an error. Port events come back through the callback and
 * reach the update listener as progress, finish, error and warning calls.
 */
package calbetec

import app.ble.BleLogger
import app.firmware2.FirmwareInfo
import app.firmware2.FirmwareListener
import app.firmware2.FirmwareUpdateListener
import app.firmware2.FirmwareUpdater
import callback.Callback
import com.philips.connectivity.condor.core.port.firmware.FirmwarePort
import com.philips.connectivity.condor.core.port.firmware.util.FirmwareUpdateException
import firmwareport.InputState

internal abstract class BaseFirmwareUpdater : FirmwareUpdater {
    /**
     * Stays null until startUpload runs, and also after it if createFirmwarePort returns null;
     * every port call checks it first.
     */
    private var port: FirmwarePort? = null
    private var uploadListener: FirmwareListener? = null
    private var updateListener: FirmwareUpdateListener? = null
    /**
     * Reads updateListener at each event, so a listener set after registration still gets later
     * events, and events that arrive before any listener is set are only logged.
     */
    private var callback: InputState = object : InputState {
        override fun onFirmwareAvailable(version: String?) {
            BleLogger.logInfo(TAG, "onFirmwareAvailable:$version")
        }

        override fun onCheckingProgress(progress: Int, max: Int) {
            BleLogger.logInfo(TAG, "onCheckingProgress..")
        }

        override fun onDownloadProgress(progress: Int, max: Int) {
            // Uses float division, so progress 50 of max 200 gives 0.25; with max 0 the result is
            // NaN or Infinity instead of an exception.
            val progressRatio = progress / max.toFloat()
            // Copied to a local so that the null-safe call uses one fixed listener reference.
            val firmwareUpdateListener = updateListener
            val logMessage = "onDownloadProgress : $progressRatio"
            BleLogger.logInfo(TAG, logMessage)
            firmwareUpdateListener?.onProgress(progressRatio)
        }

        override fun onDownloadFinished() {
            BleLogger.logInfo(TAG, "onDownloadFinished")
            val firmwareUpdateListener = updateListener
            firmwareUpdateListener?.onFinished()
        }

        override fun onDownloadFailed(exception: FirmwareUpdateException?) {
            BleLogger.logInfo(TAG, "onDownloadFailed")
            val firmwareUpdateListener = updateListener
            if (firmwareUpdateListener != null) {
                // A null exception and an exception without a message both yield an empty error
                // string.
                var errorMsg = ""
                if (exception != null) errorMsg = exception.message ?: ""
                firmwareUpdateListener.onError(errorMsg)
            }
        }

        override fun onDeployFinished() {
            BleLogger.logInfo(TAG, "onDeployFinished")
            val firmwareUpdateListener = updateListener
            firmwareUpdateListener?.onStarted()
        }

        override fun onDeployFailed(exception: FirmwareUpdateException?) {
            BleLogger.logInfo(TAG, "onDeployFailed")
            val firmwareUpdateListener = updateListener
            if (firmwareUpdateListener != null) {
                var errorMsg = ""
                if (exception != null) errorMsg = exception.message ?: ""
                // Deploy failures are passed to onWarning, while download failures go to onError.
                firmwareUpdateListener.onWarning(errorMsg)
            }
        }
    }

    /**
     * Called from both startUpload and setListener, so readiness is reported by whichever happens
     * last; calling either again reports it again.
     */
    private fun notifyListenerReady() {
        if (port != null && uploadListener != null) {
            uploadListener!!.onReady()
        }
    }

    /**
     * True whenever a port has been created, whether or not a transfer is running.
     */
    override fun isBusy(): Boolean {
        val isUpgradeSupported = port != null
        BleLogger.logInfo(FIRMWARE, "isUpgradeSupported() $isUpgradeSupported")
        return port != null
    }

    override fun cancel() {
        BleLogger.logInfo(TAG, "abortFirmwareUpload")
        if (port != null) {
            port!!.cancel(ABORT_TIMEOUT.toLong())
        } else {
            BleLogger.logError(TAG, "abortFirmwareUpload: firmwarePort is null")
        }
    }

    /**
     * Each call builds a new port and overwrites the field, so later uploads, deploys and cancels
     * go to the newest port.
     */
    protected fun startUpload() {
        val firmwarePort = createFirmwarePort()
        port = firmwarePort
        if (firmwarePort != null) {
            firmwarePort.addFirmwarePortListener(callback)
        }
        notifyListenerReady()
    }

    abstract fun createFirmwarePort(): FirmwarePort?
    override fun readFirmware(readListener: Callback<FirmwareInfo>) {
        BleLogger.logInfo(TAG, "getUploadedFirmwareInfo..")
    }

    override fun writeFirmware(firmwareData: ByteArray) {
        BleLogger.logInfo(TAG, "uploadFirmware")
        if (port != null) {
            port!!.uploadFirmware(firmwareData, DEFAULT_DATA_TIMEOUT)
        } else {
            BleLogger.logError(TAG, "uploadFirmware: firmwarePort is null")
        }
    }

    override fun setListener(listener: FirmwareListener) {
        uploadListener = listener
        notifyListenerReady()
    }

    override fun start() {
        BleLogger.logInfo(TAG, "deployFirmware")
        if (port != null) {
            port!!.deployFirmware(DEFAULT_DATA_TIMEOUT)
        } else {
            BleLogger.logError(TAG, "abortFirmwareUpload: firmwarePort is null")
        }
    }

    override fun setFirmwareUpdateListener(firmwareUpdateListener: FirmwareUpdateListener) {
        updateListener = firmwareUpdateListener
    }

    companion object {
        const val TAG = "BLE_CBT"
        const val FIRMWARE = "FIRMWARE"
        const val DEFAULT_DATA_TIMEOUT = 1200000L
        const val ABORT_TIMEOUT = 5000L
    }
}
