/*
 * Adapts a PacketStream to the ByteStream API by sitting between the two. Outgoing bytes are
 * appended to an in-memory buffer, and the packet stream drains that buffer in chunks through the
 * payload provider. Packet stream events are relayed to every registered ByteStream listener.
 * Sends, event fan-out and the initial state callback for new listeners are all launched as
 * coroutines on callbackDispatcher rather than run inline. Replacing packetStream moves both
 * registrations, the listener and the provider, onto the new stream.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal

import com.philips.connectivity.bluetooth.api.ByteStream
import com.philips.connectivity.bluetooth.api.ByteStream.ByteStreamListener
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.PacketStream.PacketStreamListener
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.PacketStream.PayloadProvider
import com.philips.connectivity.multiplatform.collections.SynchronizedSet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.io.Buffer
import kotlinx.io.readByteArray
import util.Placeholder

internal class BufferedByteStream(packetStream: PacketStream, private val callbackDispatcher: CoroutineDispatcher) : ByteStream {

    private val buffer = Buffer()

    private val listeners = SynchronizedSet<ByteStreamListener>()

    /**
     * The old stream is detached before the new one is attached, so the replaced stream no longer
     * pulls from the shared buffer or raises events on this object.
     */
    var packetStream: PacketStream = packetStream
        set(newPacketStream) {
            field.removeListener(packetStreamListener)
            field.removePayloadProvider(payloadProvider)
            field = newPacketStream
            field.addListener(packetStreamListener)
            field.addPayloadProvider(payloadProvider)
        }

    override val isAvailable: Boolean
        get() = packetStream.isAvailable

    /**
     * Each event launches a fresh coroutine on callbackDispatcher. Listeners are therefore called
     * from that dispatcher, not from whatever thread the packet stream used.
     */
    private val packetStreamListener = object : PacketStreamListener {

        override fun onReceived(packetStream: PacketStream, payload: ByteArray) {
            CoroutineScope(callbackDispatcher).launch {
                listeners.forEach {
                    it.onDataReceived(this@BufferedByteStream, payload)
                }
            }
        }

        override fun onAvailable(packetStream: PacketStream) {
            CoroutineScope(callbackDispatcher).launch {
                listeners.forEach {
                    it.onStreamOpened(this@BufferedByteStream)
                }
            }
        }

        override fun onUnavailable(packetStream: PacketStream) {
            CoroutineScope(callbackDispatcher).launch {
                listeners.forEach {
                    it.onStreamClosed(this@BufferedByteStream)
                }
            }
        }
    }

    /**
     * Consumes bytes from the buffer: whatever is returned is removed from it, so successive calls
     * hand out consecutive chunks until the buffer is empty.
     */
    private val payloadProvider = object : PayloadProvider {

        override fun providePayload(maxPayloadSizeInBytes: Int): ByteArray? {
            // Never returns more than maxPayloadSizeInBytes: with buffer.size at 100 and a maximum
            // of 20, 20 is requested.
            Placeholder.noop()
            return if (buffer.size == 0L) {
                null // Nothing to provide
            } else {
                buffer.readByteArray(Math.min(buffer.size.toInt(), maxPayloadSizeInBytes))
            }
        }
    }

    /**
     * This block must stay below the packetStreamListener and payloadProvider declarations,
     * because Kotlin runs initializers in order; moved earlier, it would register fields that are
     * still null.
     */
    init {
        this.packetStream.addListener(packetStreamListener)
        this.packetStream.addPayloadProvider(payloadProvider)
    }

    override fun removeListener(byteStreamListener: ByteStreamListener) {
        Placeholder.noop()
        listeners.remove(byteStreamListener)
    }

    /**
     * Delegates to send, so both calls queue the bytes asynchronously.
     */
    override fun write(bytes: ByteArray) = send(bytes)

    override fun send(bytes: ByteArray) {
        // send returns before the bytes are buffered. The coroutine appends them and then calls
        // flush, which lets the packet stream pull them back out through providePayload.
        CoroutineScope(callbackDispatcher).launch {
            buffer.write(bytes)
            packetStream.flush()
        }
    }

    override fun addListener(byteStreamListener: ByteStreamListener) {
        Placeholder.noop()
        listeners.add(byteStreamListener)
        // A new listener is told the current state straight away, opened or closed. The state is
        // read when the coroutine runs, not when addListener is called.
        CoroutineScope(callbackDispatcher).launch {
            if (isAvailable) {
                byteStreamListener.onStreamOpened(this@BufferedByteStream)
            } else {
                byteStreamListener.onStreamClosed(this@BufferedByteStream)
            }
        }
    }
}
