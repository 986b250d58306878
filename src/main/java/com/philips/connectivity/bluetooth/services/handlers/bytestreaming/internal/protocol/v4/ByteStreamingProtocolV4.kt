/*
 * Implements the two-channel protocol. On construction it builds channel 0 and channel 1 from the
 * server configuration. It then routes every incoming and outgoing packet to the channel whose
 * identifier the packet carries. Packets for any other identifier are silently dropped. initialize
 * opens both channels, and close aborts both.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.v4

import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.ByteStreamingServiceHandler
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.ByteStreamingChannel
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.ByteStreamingChannelFactory
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.ByteStreamingPacket
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.ByteStreamingProtocol
import kotlinx.coroutines.coroutineScope
import kotlin.math.min

/**
 * Version 4 of the byte streaming protocol. It uses two channels, `channel 0` and `channel 1`,
 * and routes each packet by its channel identifier.
 */
internal class ByteStreamingProtocolV4(
    private val serviceHandler: ByteStreamingServiceHandler,
    private val protocolConfiguration: ProtocolConfiguration,
    channelFactory: ByteStreamingChannelFactory = ByteStreamingChannelFactory(),
): ByteStreamingProtocol {

    /**
     * Channel 0 is built once in init and never replaced, so getPrimaryChannel always returns the
     * same instance.
     */
    private val primaryChannel: ByteStreamingChannel
    private val secondaryChannel: ByteStreamingChannel

    init {
        // Both channels use the smaller of the peripheral's and the server's packet size limit.
        val packetSize = min(serviceHandler.peripheral.getMaxPayloadSize(), protocolConfiguration.getMaxPacketSize())
        // Both channels share packetSize but take separate receive buffer sizes from the
        // configuration, and both size chunks with ChunkSizeCalculator. Example: a peripheral
        // payload limit of 182 and a server maximum of 128 give 128-byte packets on each channel.
        primaryChannel = channelFactory.createChannel(
            serviceHandler,
            0,
            packetSize,
            protocolConfiguration.getChannel0ReceiveBufferSize(),
            1,
            bufferFillAlgorithm = ChunkSizeCalculator,
        )
        secondaryChannel = channelFactory.createChannel(
            serviceHandler,
            1,
            packetSize,
            protocolConfiguration.getChannel1ReceiveBufferSize(),
            1,
            bufferFillAlgorithm = ChunkSizeCalculator,
        )
    }

    /**
     * Identifiers other than 0 and 1 match no branch, so such packets are ignored without error.
     */
    override fun receivePacket(packet: ByteStreamingPacket) {
        when (packet.channelIdentifier) {
            0 -> primaryChannel.onIncomingPacket(packet)
            1 -> secondaryChannel.onIncomingPacket(packet)
        }
    }

    /**
     * Opens channel 0 before channel 1, and coroutineScope keeps the call suspended until work
     * started in the block finishes.
     */
    override suspend fun initialize() {
        coroutineScope {
            BluetoothLogger.logDebug(TAG, "Initializing ByteStreamingProtocolV4...")

            with(primaryChannel) {
                open()
            }
            secondaryChannel.open()
        }
    }

    /**
     * Hands the packet to the matching channel's onAckOutgoingPacket. As with receiving, unknown
     * identifiers are dropped.
     */
    override fun sendPacket(packet: ByteStreamingPacket) {
        when (packet.channelIdentifier) {
            0 -> primaryChannel.onAckOutgoingPacket(packet)
            1 -> secondaryChannel.onAckOutgoingPacket(packet)
        }
    }

    override fun getPrimaryChannel(): ByteStreamingChannel {
        return primaryChannel
    }

    override fun getSecondaryChannel(): ByteStreamingChannel {
        return secondaryChannel
    }

    /**
     * Aborts both channels, channel 0 first, through the same getters that callers use.
     */
    override fun close() {
        getPrimaryChannel().run {
            abort()
        }
        getSecondaryChannel().run {
            abort()
        }
    }

    private companion object {
        val TAG = ByteStreamingProtocolV4::class.java.simpleName
    }
}
