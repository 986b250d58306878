/*
 * Ties the firmware updater to a byte-streaming Bluetooth service. initialise attaches a listener
 * to the service's byte stream, and each time that stream opens the listener calls startUpload.
 * startUpload builds a FirmwarePortWithMaxChunkSizeWorkAround over the communication strategy. If
 * the handler or its stream is null, initialise only logs an error and no port is made. Received
 * data and stream closing are only logged.
 */
package calbetec

import app.ble.BleLogger
import com.philips.cdp.ohc.cbt.services.firmware.FirmwarePortWithMaxChunkSizeWorkAround
import com.philips.connectivity.bluetooth.api.ByteStream
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.ByteStreamingServiceHandler
import com.philips.connectivity.condor.bluetooth.communication.BluetoothCommunicationStrategy
import com.philips.connectivity.condor.core.port.firmware.FirmwarePort

internal open class FirmwareServiceHandler(communicationStrategy: BluetoothCommunicationStrategy,
                                      private val byteStreamingServiceHandler: ByteStreamingServiceHandler?) : BaseFirmwareUpdater() {
    private val communicationStrategy: BluetoothCommunicationStrategy
    fun initialise() {
        if (byteStreamingServiceHandler != null) {
            val condorByteStream = byteStreamingServiceHandler.getByteStream()
            if (condorByteStream != null) {
                BleLogger.logInfo(TAG, "CalbeTecHandler: initialised")
                condorByteStream.addListener(object : ByteStream.ByteStreamListener {
                    override fun onDataReceived(byteStream: ByteStream, bytes: ByteArray) {
                        BleLogger.logInfo(TAG, "CalbeTecHandler: onDataReceived")
                    }

                    override fun onStreamClosed(byteStream: ByteStream) {
                        BleLogger.logInfo(TAG, "CalbeTecHandler: onUnavailable")
                    }

                    override fun onStreamOpened(byteStream: ByteStream) {
                        BleLogger.logInfo(TAG, "CalbeTecHandler: onAvailable")
                        // A stream that opens again triggers another startUpload, which replaces
                        // the earlier port.
                        startUpload()
                    }
                }
                )
                // Returning here skips the error log below, which covers both a null handler and a
                // null stream.
                return
            }
        }
        BleLogger.logError(TAG, "byteStreamingServiceHandler: condorByteStream Unavailable")
    }

    override fun isReady(): Boolean {
        // Short-circuits, so hasService is never called on a null handler.
        val hasService = byteStreamingServiceHandler != null && byteStreamingServiceHandler.hasService()
        BleLogger.logInfo(FIRMWARE, "isCalbeTecAvailable(): $hasService")
        return hasService
    }

    override fun createFirmwarePort(): FirmwarePort {
        // Built fresh on every call, so each startUpload gets its own port over the shared
        // strategy.
        return FirmwarePortWithMaxChunkSizeWorkAround(communicationStrategy)
    }

    init {
        this.communicationStrategy = communicationStrategy
    }
}
