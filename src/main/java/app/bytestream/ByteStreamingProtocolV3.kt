package app.bytestream

import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.ByteStreamingServiceHandler
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.ByteStreamingChannel
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.ByteStreamingChannelFactory
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.ByteStreamingPacket
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.ByteStreamingProtocol

/**
 * ByteStreamingProtocolV3 is implemented from ByteStreamingProtocol which is used to
 * send and receive packets between the host and the peripheral.
 *
 * @param serviceHandler handler use as an interface between the Byte Streaming Service abstraction level and the Host library.
 * @param outgoingBufferSizeInNumberOfPackets outgoing buffer size, in packets of 20 bytes
 * @param incomingBufferSizeInNumberOfPackets incoming buffer size, in packets of 20 bytes
 */
internal class ByteStreamingProtocolV3(
    private val serviceHandler: ByteStreamingServiceHandler,
    private val outgoingBufferSizeInNumberOfPackets: Int,
    private val incomingBufferSizeInNumberOfPackets: Int,
    channelFactory: ByteStreamingChannelFactory = ByteStreamingChannelFactory(),
) : ByteStreamingProtocol {

    /**
     * Buffer sizes arrive as packet counts and are converted at 20 bytes each, matching
     * packetSizeInBytes, so a buffer always holds whole packets. Example: 4 outgoing packets give
     * an 80-byte buffer.
     */
    val channel: ByteStreamingChannel = channelFactory.createChannel(
        serviceHandler = serviceHandler,
        channelIdentifier = 0,
        packetSizeInBytes = 20,
        outgoingBufferSizeInBytes = 20 * outgoingBufferSizeInNumberOfPackets,
        incomingBufferSizeInBytes = 20 * incomingBufferSizeInNumberOfPackets,
        bufferFillAlgorithm = PacketSizeLimiter,
    )

    override fun getPrimaryChannel(): ByteStreamingChannel = channel

    override fun receivePacket(packet: ByteStreamingPacket) {
        channel.onIncomingPacket(packet = packet)
    }

    /**
     * The channel is built at construction but opened only here.
     */
    override suspend fun initialize() {
        BluetoothLogger.logDebug("ByteStreamingProtocolV3", "Initializing ByteStreamingProtocolV3...")
        channel.open()
    }

    override fun sendPacket(packet: ByteStreamingPacket) {
        channel.onAckOutgoingPacket(packet = packet)
    }

    /**
     * Closing aborts the channel; no other shutdown step runs here.
     */
    override fun close() {
        channel.abort()
    }

    companion object
}
