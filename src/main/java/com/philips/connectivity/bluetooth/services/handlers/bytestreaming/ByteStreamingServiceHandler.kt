/*
 * Runs a GATT byte-streaming service over a peripheral and exposes its primary channel as a
 * buffered ByteStream. The init block declares which characteristics to watch. setup then picks a
 * legacy or a modern protocol, depending on which configuration characteristics the peripheral
 * exposes. createProtocol builds and initializes that protocol, and setupByteStreams points the
 * long-lived buffered streams at its channels. After that, Tx and RxAck notifications are fed into
 * the protocol, and outgoing packets leave through send. ChannelMonitor and onServiceUnavailable
 * tear things down when channels or the service disappear. Notifications that arrive before a
 * protocol has been set are logged and dropped, not queued.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming

import bytestream.SubchannelPacketStream
import com.philips.connectivity.bluetooth.api.ByteStream
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.api.ServiceHandler
import com.philips.connectivity.bluetooth.gatt.Characteristic
import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid as UUID
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.BufferedByteStream
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.PacketStream
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.ByteStreamingProtocol
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.ByteStreamingProtocolFactory
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription.SetupSteps.EnableNotify
import com.philips.connectivity.tagging.TagEventCode
import com.philips.connectivity.tagging.TagEventComponent
import hex.toHex
import bluetooth.services.ServiceDescription
import app.tagging.TagEventRegistry
import threading.ThreadChecker

/**
 * Each instance holds at most one active protocol at a time, and keeps its buffered streams across
 * protocol replacements.
 */
@Suppress("TooManyFunctions")
open class ByteStreamingServiceHandler internal constructor(
    peripheral: Peripheral,
    private val uuidService: UUID,
    val uuidRx: UUID,
    private val uuidRxAck: UUID,
    private val uuidTx: UUID,
    val uuidTxAck: UUID,
    private val uuidProtCfg: UUID? = null,
    private val uuidServerCfg: UUID? = null,
    private val uuidClientCfg: UUID? = null,
    private val protocolFactory: ByteStreamingProtocolFactory = ByteStreamingProtocolFactory()
) : ServiceHandler(peripheral) {

    private var protocol: ByteStreamingProtocol? = null
    /**
     * Created on the first successful setup and then reused, so a caller that holds the ByteStream
     * keeps the same object across later setups. Only its packetStream is swapped.
     */
    private var byteStream: BufferedByteStream? = null
    /**
     * Subchannel streams keyed by type and id. On each setup whose protocol has a secondary
     * channel, every entry is rewired to that new channel.
     */
    private var byteStreams = mutableMapOf<SubchannelByteStreamKey, BufferedByteStream>()

    private val serviceSpec: ServiceDescription
    /**
     * One shared instance, so that setProtocol removes exactly the listener object that setup
     * added.
     */
    private val channelListener = ChannelMonitor(peripheral, this)

    /**
     * Equality covers both fields, so one type/id pair maps to a single stream in byteStreams.
     */
    data class SubchannelByteStreamKey(val subchannelType: SubchannelType, val subchannelId: SubchannelId)

    companion object {

        // Passes no server or client config UUIDs, so setup can only take the legacy branch, and
        // fails if the protocol config characteristic is missing.
        fun createStandard(
            peripheral: Peripheral
        ): ByteStreamingServiceHandler {
            return ByteStreamingServiceHandler(
                peripheral,
                uuidService = UUID.fromString("a651fff1-4074-4131-bce9-56d4261bc7b1"),
                uuidRx = UUID.fromString("a6510001-4074-4131-bce9-56d4261bc7b1"),
                uuidRxAck = UUID.fromString("a6510002-4074-4131-bce9-56d4261bc7b1"),
                uuidTx = UUID.fromString("a6510003-4074-4131-bce9-56d4261bc7b1"),
                uuidTxAck = UUID.fromString("a6510004-4074-4131-bce9-56d4261bc7b1"),
                uuidProtCfg = UUID.fromString("a6510005-4074-4131-bce9-56d4261bc7b1")
            )
        }

        // Also supplies server and client config UUIDs. setup still takes the legacy branch if the
        // peripheral exposes the protocol config characteristic (…0005).
        fun createExtended(
            peripheral: Peripheral
        ): ByteStreamingServiceHandler {
            return ByteStreamingServiceHandler(
                peripheral,
                uuidService = UUID.fromString("e50ba3c0-af04-4564-92ad-fef019489de6"),
                uuidRx = UUID.fromString("e50b0001-af04-4564-92ad-fef019489de6"),
                uuidRxAck = UUID.fromString("e50b0002-af04-4564-92ad-fef019489de6"),
                uuidTx = UUID.fromString("e50b0003-af04-4564-92ad-fef019489de6"),
                uuidTxAck = UUID.fromString("e50b0004-af04-4564-92ad-fef019489de6"),
                uuidProtCfg = UUID.fromString("e50b0005-af04-4564-92ad-fef019489de6"),
                uuidServerCfg = UUID.fromString("e50b0006-af04-4564-92ad-fef019489de6"),
                uuidClientCfg = UUID.fromString("e50b0007-af04-4564-92ad-fef019489de6")
            )
        }
    }

    init {
        // Tx and RxAck have notify enabled and route to the protocol. TxAck and Rx are write
        // targets whose updates are ignored. Each optional entry is null when its UUID is null.
        val characteristicList = listOf(
            CharacteristicDescription(uuidTx, setupSteps = setOf(EnableNotify), changeConsumer = ::handleTxPacket),
            CharacteristicDescription(uuidTxAck, setupSteps = emptySet(), changeConsumer = ::ignoreCharacteristicUpdate),
            CharacteristicDescription(uuidRx, setupSteps = emptySet(), changeConsumer = ::ignoreCharacteristicUpdate),
            CharacteristicDescription(uuidRxAck, setupSteps = setOf(EnableNotify), changeConsumer = ::handleRxAckPacket),
            uuidProtCfg?.let {
                CharacteristicDescription(uuidProtCfg, false, emptySet(), ::ignoreCharacteristicUpdate)
            },
            uuidClientCfg?.let {
                CharacteristicDescription(uuidClientCfg, false, emptySet(), ::ignoreCharacteristicUpdate)
            },
            uuidServerCfg?.let {
                // Notify is enabled here so that server config changes reach protocolFactory
                // through onServerConfigUpdated.
                CharacteristicDescription(uuidServerCfg, false, setOf(EnableNotify), ::onServerConfigUpdated)
            }
        )

        // filterNotNull drops the absent optional characteristics, for example the server and
        // client config entries of the standard variant.
        serviceSpec = ServiceDescription(uuidService, characteristicList.filterNotNull().toSet())
    }

    // For standard byte streaming service
    constructor(
        peripheral: Peripheral,
        uuidService: UUID,
        uuidRx: UUID,
        uuidRxAck: UUID,
        uuidTx: UUID,
        uuidTxAck: UUID,
        uuidProtCfg: UUID
    ) : this(
        peripheral,
        uuidService,
        uuidRx,
        uuidRxAck,
        uuidTx,
        uuidTxAck,
        uuidProtCfg,
        null,
        null
    )

    override val serviceName: String
        get() = "ByteStreamingServiceHandler"
    override val serviceDescription: ServiceDescription
        get() = serviceSpec

    /**
     * Returns Nothing: it logs, dispatches a tag event and optionally disconnects, then always
     * throws. If the cause has no message, the metadata value is the string "null".
     */
    private fun reportSetupFailure(
        eventCode: TagEventCode,
        ex: Exception,
        forceDisconnect: Boolean
    ): Nothing {
        val forcingMsg = if (forceDisconnect) "Forcing disconnect... " else ""
        BluetoothLogger.logError(
            tagName = serviceName,
            message = "ByteStreamingService setup failed! $forcingMsg" + "reason: $ex"
        )
        TagEventRegistry.dispatch(
            component = TagEventComponent.ConnectivityBluetooth,
            className = serviceName,
            code = eventCode,
            metaData = mapOf("ERROR_MESSAGE" to ex.message.toString())
        )
        if (forceDisconnect) {
            peripheral.disconnect()
        }
        throw ByteStreamingProtocolSetupException(cause = ex)
    }

    /**
     * Hands the raw server config bytes to protocolFactory and does not touch the current protocol
     * directly.
     */
    private fun onServerConfigUpdated(
        serviceUuid: UUID,
        characteristicUuid: UUID,
        value: ByteArray
    ) {
        ThreadChecker.checkThread()
        BluetoothLogger.logDebug(
            tagName = serviceName,
            message = "onServerConfigUpdated: [" + value.toHex() + "]"
        )
        protocolFactory.handleServerConfig(value)
    }

    /**
     * Before a protocol is set, the packet is logged and discarded. It is not replayed later.
     */
    private fun handleTxPacket(
        serviceUuid: UUID,
        characteristicUuid: UUID,
        value: ByteArray
    ) {
        if (protocol == null) BluetoothLogger.logError(
            tagName = serviceName,
            message = "Protocol not initialised yet, ignoring Tx packet"
        )
        protocol?.receiveBytes(value)
    }

    /**
     * Passes the RxAck notification bytes to the protocol's sendBytes. With no protocol they are
     * logged and discarded.
     */
    private fun handleRxAckPacket(
        serviceUuid: UUID,
        characteristicUuid: UUID,
        value: ByteArray
    ) {
        if (protocol == null) BluetoothLogger.logError(
            tagName = serviceName,
            message = "Protocol not initialised yet, ignoring RxACK packet"
        )
        protocol?.sendBytes(value)
    }

    /**
     * Detaches ChannelMonitor from the outgoing protocol's channels, so their later unavailability
     * no longer triggers a disconnect. The old protocol is not closed here.
     */
    private fun setProtocol(protocol: ByteStreamingProtocol?) {
        this.protocol?.let {
            it.getPrimaryChannel().removeListener(channelListener)
            it.getSecondaryChannel()?.removeListener(channelListener)
        }
        this.protocol = protocol
    }

    /**
     * Stores the protocol before initialize runs, so that Tx and RxAck notifications arriving
     * during initialization reach it. Each reportSetupFailure call throws, so the return
     * statements never complete normally.
     */
    private suspend fun createProtocol(shouldDisconnectOnException: Boolean, block: suspend () -> ByteStreamingProtocol) {
        val newProtocol = try {
            block()
        } catch (e: Exception) {
            return reportSetupFailure(TagEventCode.BYTE_STREAMING_CREATE_PROTOCOL_FAILED, e, shouldDisconnectOnException)
        }
        setProtocol(newProtocol)
        try {
            newProtocol.initialize()
        } catch (e: Exception) {
            return reportSetupFailure(TagEventCode.BYTE_STREAMING_INITIALIZING_PROTOCOL_FAILED, e, shouldDisconnectOnException)
        }

        setupByteStreams(newProtocol)
    }

    /**
     * The first call creates the buffered stream on the primary channel. Later calls keep that
     * stream and only swap its packetStream. Without a secondary channel, subchannel streams keep
     * their previous packetStream.
     */
    private fun setupByteStreams(newProtocol: ByteStreamingProtocol) {
        val primaryStream = newProtocol.getPrimaryChannel()
        val byteStream = byteStream
        if (byteStream == null) {
            this.byteStream = BufferedByteStream(primaryStream, callbackDispatcher)
        } else {
            byteStream.packetStream = primaryStream
        }
        newProtocol.getSecondaryChannel()?.let { listener ->
            byteStreams.entries.forEach {
                // Despite its name, the lambda parameter here is the new protocol's secondary
                // channel, which each SubchannelPacketStream wraps.
                it.value.packetStream = SubchannelPacketStream(it.key.subchannelType, it.key.subchannelId, listener)
            }
        }
    }

    /**
     * The legacy protocol wins whenever the protocol config characteristic exists. The modern
     * protocol needs both server and client config characteristics. Otherwise setup throws.
     */
    override suspend fun setup(service: GattService) {
        ThreadChecker.checkThread()
        super.setup(service)

        val legacyControl = service.getCharacteristics().find { it.uuid == uuidProtCfg }
        val modernServerCfg = service.getCharacteristics().find { it.uuid == uuidServerCfg }
        val modernClientCfg = service.getCharacteristics().find { it.uuid == uuidClientCfg }

        if (legacyControl != null) {
            // A legacy setup failure propagates without forcing a disconnect.
            createProtocol(false) { protocolFactory.createLegacyProtocol(this, legacyControl.uuid) }
        } else if (modernServerCfg != null && modernClientCfg != null) {
            // A modern setup failure forces a disconnect before the exception propagates.
            createProtocol(true) { protocolFactory.createModernProtocol(this, modernClientCfg.uuid) }
            // ChannelMonitor is attached only on the modern path, so legacy channel losses never
            // force a disconnect.
            protocol?.let {
                channelListener.let { listener ->
                    it.getPrimaryChannel().addListener(listener)
                    it.getSecondaryChannel()?.addListener(listener)
                }
            }
        } else throw ByteStreamingProtocolSetupException("Incompatible bytestreaming service")
    }

    override fun onServiceUnavailable() {
        super.onServiceUnavailable()

        // Closes before clearing, then setProtocol also detaches the listener. Later Tx and RxAck
        // notifications are logged and ignored, while byteStream is kept for the next setup.
        protocol?.close()
        setProtocol(null)
    }

    /**
     * Writes one encoded packet to the given characteristic (Rx for data, TxAck for acks).
     */
    internal suspend fun send(rxUuid: UUID, packet: ByteArray, writeType: Characteristic.WriteType) {
        writeCharacteristic(characteristicUUID = rxUuid, bytes = packet, writeType = writeType)
    }

    /**
     * Null until the first successful setup, and the same instance afterwards.
     */
    fun getByteStream(): ByteStream? {
        return byteStream
    }

    // Forces a disconnect when one of the protocol channels goes away after setup has completed
    private class ChannelMonitor(val peripheral: Peripheral, val handler: ByteStreamingServiceHandler) : PacketStream.PacketStreamListener {
        override fun onReceived(packetStream: PacketStream, payload: ByteArray) {
            // do nothing
        }

        override fun onAvailable(packetStream: PacketStream) {
            // do nothing
        }

        override fun onUnavailable(packetStream: PacketStream) {
            // Only reacts once setup has completed, so channel drops during setup or after a
            // disconnect are ignored.
            if (peripheral.state == Peripheral.State.SetupComplete) {
                // Matches by equality against the current protocol's channels. A stream from a
                // replaced protocol falls through to else and returns without disconnecting. The
                // names are used only in the log and event message.
                val channelName = when (packetStream) {
                    handler.protocol?.getPrimaryChannel() -> "condor"
                    handler.protocol?.getSecondaryChannel() -> "binary"
                    else -> return
                }
                val errorMessage = "ByteStreamingService $channelName channel became unavailable. Forcing disconnect..."
                BluetoothLogger.logError(handler.serviceName, errorMessage)
                TagEventRegistry.dispatch(TagEventComponent.ConnectivityBluetooth, handler.serviceName, TagEventCode.BYTE_STREAMING_FORCED_DISCONNECT_DUE_TO_VIOLATION, mapOf("ERROR_MESSAGE" to errorMessage))
                peripheral.disconnect()
            }
        }
    }
}
