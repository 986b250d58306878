package com.philips.connectivity.condor.core.port.firmware

import com.google.gson.JsonParseException
import com.philips.connectivity.condor.core.communication.Communicator
import com.philips.connectivity.condor.core.port.CondorPort
import com.philips.connectivity.condor.core.port.firmware.util.FirmwareUpdateException
import com.philips.connectivity.condor.core.util.GsonProvider
import firmware.update.FirmwareUploadController
import firmware.update.FirmwareUploader
import firmwareport.InputState
import listener.FirmwareUpdateListener
import logging2.Logger
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Condor port "Firmware" on product id 1: takes a firmware image in chunks, then programs it. An
 * upload, deploy or cancel runs through a FirmwareUploadController, and its results reach the
 * listeners added with addFirmwarePortListener.
 */
open class FirmwarePort(communicationStrategy: Communicator) :
    CondorPort<FirmwarePortProperties>(communicationStrategy) {

    private val listeners = CopyOnWriteArraySet<InputState>()

    /**
     * The controller of the last upload; deploy and cancel go to it, so they act on that upload.
     */
    private var uploader: FirmwareUploader? = null

    private val updateListener = object : FirmwareUpdateListener {
        override fun onUploadProgress(sentBytes: Int, totalBytes: Int) {
            listeners.forEach { it.onDownloadProgress(sentBytes, totalBytes) }
        }

        override fun onUploadFinished() {
            listeners.forEach { it.onDownloadFinished() }
        }

        override fun onUploadFailed(exception: FirmwareUpdateException) {
            listeners.forEach { it.onDownloadFailed(exception) }
        }

        override fun onDeployFinished() {
            listeners.forEach { it.onDeployFinished() }
        }

        override fun onDeployFailed(exception: FirmwareUpdateException) {
            listeners.forEach { it.onDeployFailed(exception) }
        }

        override fun onCancelFinished() {
            Logger.info(LOG_COMPONENT, TAG, "Firmware update cancelled.")
        }

        override fun onCancelFailed() {
            Logger.error(LOG_COMPONENT, TAG, "Cancelling the firmware update timed out.")
        }
    }

    override fun getCondorPortName(): String = PORT_NAME

    override fun getCondorProductId(): Int = PRODUCT_ID

    /**
     * Parses the port's JSON answer; text that is not such JSON gives null.
     */
    open fun propertiesFromJsonString(jsonString: String): FirmwarePortProperties? =
        try {
            GsonProvider.getGson().fromJson(jsonString, FirmwarePortProperties::class.java)
        } catch (e: JsonParseException) {
            null
        }

    override fun processResponse(responseBytes: ByteArray): Boolean {
        val properties = propertiesFromJsonString(String(responseBytes, Charsets.UTF_8).trimEnd('\u0000'))
            ?: return false
        setPortProperties(properties)
        return true
    }

    fun addFirmwarePortListener(listener: InputState) {
        listeners.add(listener)
    }

    /**
     * Sends the image to the device; the whole upload must end within timeoutMillis.
     */
    fun uploadFirmware(firmwareData: ByteArray, timeoutMillis: Long) {
        val controller = FirmwareUploadController(this, updateListener, firmwareData, true)
        uploader = controller
        controller.startUpload(timeoutMillis)
    }

    /**
     * Has the device program the uploaded image and waits up to timeoutMillis for it to be idle
     * again.
     */
    fun deployFirmware(timeoutMillis: Long) {
        currentUploader().startProgramming(timeoutMillis)
    }

    /**
     * Stops sending and has the device drop the upload, waiting up to timeoutMillis for it.
     */
    fun cancel(timeoutMillis: Long) {
        currentUploader().cancel(timeoutMillis)
    }

    private fun currentUploader(): FirmwareUploader =
        uploader ?: FirmwareUploadController(this, updateListener).also { uploader = it }

    companion object {
        private const val LOG_COMPONENT = "ConnectivityCondorCore"
        private const val TAG = "FirmwarePort"
        private const val PRODUCT_ID = 1
        private const val PORT_NAME = "Firmware"
    }
}
