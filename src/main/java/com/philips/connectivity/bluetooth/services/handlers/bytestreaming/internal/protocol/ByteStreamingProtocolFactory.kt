/*
 * Builds a byte-streaming protocol object for a GATT service in one of two ways. The legacy path
 * reads a protocol config characteristic and accepts only version 3. The modern path works over a
 * client config characteristic and waits for server config bytes, which reach this class from
 * outside through handleServerConfig. That method resumes whatever wait is stored in
 * pendingServerConfig. The modern path runs two rounds in order: version negotiation, which must
 * select 4, then a configuration exchange, each waiting at most 5000 ms.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol

import app.bluetooth.advertising.Uuid
import app.bytestream.ByteStreamingProtocolV3
import app.bytestream.ProtocolConfig
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.ByteStreamingProtocolSetupException
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.ByteStreamingServiceHandler
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.v4.ByteStreamingProtocolV4
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.v4.ProtocolConfiguration
import hex.toHex
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

internal class ByteStreamingProtocolFactory {
    /**
     * One slot for the coroutine waiting on server config bytes. Each wait stores its continuation
     * here, and handleServerConfig clears it after resuming it.
     */
    private var pendingServerConfig: Continuation<ByteArray>? = null


    companion object {
        /**
         * Written during negotiation to list the versions this side accepts, here 3 and 4.
         */
        private val SUPPORTED_VERSIONS = byteArrayOf(3, 4)

        // Written to the client config characteristic to request the server configuration.
        private val NO_VERSIONS = byteArrayOf(-1, -1, -1, -1)
    }

    /**
     * Reads and parses the protocol config characteristic. Any version other than 3 throws
     * ByteStreamingProtocolSetupException. Otherwise both buffer sizes, counted in packets, go
     * straight to ByteStreamingProtocolV3.
     */
    suspend fun createLegacyProtocol(serviceHandler: ByteStreamingServiceHandler, uuidProtCfg: Uuid): ByteStreamingProtocolV3 {

        BluetoothLogger.logDebug("ByteStreamingProtocolFactory", "Creating a ByteStreamingProtocol based on protocol config characteristic.")

        val protCfgByteArray = serviceHandler.readCharacteristic(characteristicUUID = uuidProtCfg)

        val protocolConfig = ProtocolConfig.parse(bytes = protCfgByteArray)
        if (protocolConfig.version != 3) {
            throw ByteStreamingProtocolSetupException(message = "Unsupported legacy protocol version [${protocolConfig.version}]")
        }

        BluetoothLogger.logDebug(
            "ByteStreamingProtocolFactory",
            "Creating ByteStreamingProtocolV3 with outgoing buffer size=[${protocolConfig.outgoingBufferSize}] and incoming buffer size=[${protocolConfig.incomingBufferSize}]"
        )
        return ByteStreamingProtocolV3(
            serviceHandler = serviceHandler ,
            outgoingBufferSizeInNumberOfPackets = protocolConfig.outgoingBufferSize,
            incomingBufferSizeInNumberOfPackets = protocolConfig.incomingBufferSize
        )
    }

    /**
     * If negotiation picks anything but 4, this throws before any configuration exchange.
     * Otherwise the parsed server configuration from the second round is handed to
     * ByteStreamingProtocolV4.
     */
    suspend fun createModernProtocol(serviceHandler: ByteStreamingServiceHandler, uuidClientCfg: Uuid): ByteStreamingProtocolV4 {

        BluetoothLogger.logDebug("ByteStreamingProtocolFactory", "Creating a ByteStreamingProtocol based on negotiation (clientCfg & serverCfg characteristic).")

        val selectedProtocol = negotiateProtocolVersions(serviceHandler, uuidClientCfg)

        if (selectedProtocol != 4) {
            throw ByteStreamingProtocolSetupException(message = "Unsupported protocol version [$selectedProtocol]")
        }

        val protocolConfig = exchangeConfigurations(serviceHandler, uuidClientCfg = uuidClientCfg)
        return com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.v4.ByteStreamingProtocolV4(serviceHandler, protocolConfig)
    }

    /**
     * Entry point for incoming server config bytes. When no wait is registered, the bytes are only
     * logged and dropped.
     */
    fun handleServerConfig(bytes: ByteArray) {
        BluetoothLogger.logDebug("ByteStreamingProtocolFactory", "Received server configuration [${bytes.toHex()}]")

        val continuation = pendingServerConfig
        if (continuation == null) {
            BluetoothLogger.logWarning("ByteStreamingProtocolFactory", "Received unsolicited server configuration!")
        } else {
            continuation.resume(bytes)
            // Once cleared, a later notification counts as unsolicited until a new wait registers.
            pendingServerConfig = null
        }
    }

    private suspend fun negotiateProtocolVersions(serviceHandler: ByteStreamingServiceHandler, uuidClientCfg: Uuid): Int = coroutineScope {

        // The write runs as a child coroutine alongside the wait below, so coroutineScope returns
        // only after both the write and the wait are done.
        launch {
            writeSupportedVersions(serviceHandler, uuidClientCfg)
        }

        // If handleServerConfig is not called within 5000 ms, withTimeout throws
        // TimeoutCancellationException out of this scope, and the pending write is cancelled with
        // it.
        val bytes = withTimeout(5000) {
            suspendCancellableCoroutine<ByteArray> {
                pendingServerConfig = it
            }
        }

        // The negotiation reply must be exactly one byte holding the selected version. For
        // example, [0x04] yields 4, while an empty or two-byte reply throws.
        if (bytes.size != 1) {
            val errorMessage = "Invalid server config byteArray size [${bytes.size}]."
            BluetoothLogger.logWarning("ByteStreamingProtocolFactory", errorMessage)
            throw ByteStreamingProtocolSetupException(errorMessage)
        }

        // Byte.toInt keeps the sign, so a reply byte of 0xFF becomes -1, and the caller rejects it
        // as unsupported.
        val selectedProtocolVersion = bytes[0].toInt()

        return@coroutineScope selectedProtocolVersion
    }

    /**
     * Exchanges the configurations by writing the client configuration and registering the pending [pendingServerConfig] configuration, so [handleServerConfig]
     * can forward the server configuration to the protocol.
     */
    private suspend fun exchangeConfigurations(serviceHandler: ByteStreamingServiceHandler, uuidClientCfg: Uuid): ProtocolConfiguration = coroutineScope {

        launch {
            // Writing NO_VERSIONS asks the server to send its configuration, which arrives through
            // handleServerConfig.
            serviceHandler.writeCharacteristic(characteristicUUID = uuidClientCfg, bytes = NO_VERSIONS, writeType = Characteristic.WriteType.WithoutResponse)
        }

        val serverConfigByteArray = withTimeout(5000) {
            suspendCancellableCoroutine<ByteArray> {
                pendingServerConfig = it
            }
        }

        // The byte layout is interpreted by ProtocolConfiguration.parse, not here.
        val serverConfig = ProtocolConfiguration.parse(serverConfigByteArray)

        return@coroutineScope serverConfig
    }

    /**
     * Uses a write without response, so completing this call does not confirm that the peer
     * received the versions.
     */
    private suspend fun writeSupportedVersions(serviceHandler: ByteStreamingServiceHandler, uuidClientCfg: Uuid) {
        BluetoothLogger.logDebug("ByteStreamingProtocolFactory", "Writing supported versions [${SUPPORTED_VERSIONS.toHex()}]")
        serviceHandler.writeCharacteristic(characteristicUUID = uuidClientCfg, bytes = SUPPORTED_VERSIONS, writeType = Characteristic.WriteType.WithoutResponse)
    }
}
