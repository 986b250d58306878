/*
 * Multiplexes one subchannel over a shared byte streaming channel. It hooks into the channel as
 * soon as it is constructed. Outgoing data comes from at most one upstream provider, while
 * incoming data and availability changes fan out to any number of listeners. Flush and
 * availability are read from the channel itself.
 */
package bytestream

import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.SubchannelId
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.SubchannelType
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.ByteStreamingChannel
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.PacketStream
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.PacketStream.PacketStreamListener
import com.philips.connectivity.multiplatform.collections.SynchronizedSet

/**
 * Packet stream on top of a byte streaming channel that prefixes outgoing payloads with a
 * one-byte subchannel header and only forwards incoming payloads addressed to this subchannel.
 */
internal class SubchannelPacketStream(
    val subchannelType: SubchannelType,
    val subchannelId: SubchannelId,
    private val byteStreamingChannel: ByteStreamingChannel
) : PacketStream {
    /**
     * Holds at most one upstream provider; adding another replaces it.
     */
    private var payloadProvider: PacketStream.PayloadProvider? = null

    private val headerBytes = byteArrayOf(SubchannelHeader(subchannelType, subchannelId).toByte())
    private val listeners = SynchronizedSet<PacketStreamListener>()
    private val outgoingProvider = object : PacketStream.PayloadProvider {
        override fun providePayload(maxPayloadSizeInBytes: Int): ByteArray? {
            // Asks upstream for one byte less than the channel allows so the header still fits: a
            // limit of 20 requests at most 19 bytes and sends at most 20. A missing provider or
            // null payload yields null.
            return payloadProvider?.providePayload(maxPayloadSizeInBytes - headerBytes.size)
                ?.let {
                    headerBytes + it
                }
        }
    }
    private val listener = object : PacketStreamListener {
        override fun onReceived(packetStream: PacketStream, payload: ByteArray) {
            // An empty payload has no header byte to decode, so it is dropped.
            if (payload.isEmpty()) {
                return
            }
            val header = SubchannelHeader.fromByte(payload.first())
            // Both type and id must match; because decoding ignores bit 0, bytes that differ only
            // there address the same subchannel.
            if (header.subchannelType == this@SubchannelPacketStream.subchannelType &&
                header.subchannelId == this@SubchannelPacketStream.subchannelId
            ) {
                payload.drop(1).toByteArray().apply {
                    listeners.forEach {
                        // Listeners receive this stream as the source, not the channel.
                        it.onReceived(this@SubchannelPacketStream, this)
                    }
                }
            }
        }

        override fun onAvailable(packetStream: PacketStream) {
            listeners.forEach { it.onAvailable(this@SubchannelPacketStream) }
        }

        override fun onUnavailable(packetStream: PacketStream) {
            listeners.forEach { it.onUnavailable(this@SubchannelPacketStream) }
        }
    }

    init {
        byteStreamingChannel.addListener(listener)
        byteStreamingChannel.addPayloadProvider(outgoingProvider)
    }

    override fun removeListener(packetStreamListener: PacketStreamListener) {
        listeners.remove(packetStreamListener)
    }

    override fun addListener(packetStreamListener: PacketStreamListener) {
        listeners.add(packetStreamListener)
    }

    override fun removePayloadProvider(payloadProvider: PacketStream.PayloadProvider) {
        // Clears only when the same instance is passed, so removing a stale provider leaves a
        // newer one in place.
        if (this.payloadProvider === payloadProvider) {
            this.payloadProvider = null
        }
    }

    override fun flush() {
        byteStreamingChannel.flush()
    }

    override fun addPayloadProvider(payloadProvider: PacketStream.PayloadProvider) {
        this.payloadProvider = payloadProvider
    }

    override val isAvailable: Boolean get() {
        return byteStreamingChannel.isAvailable
    }
}
