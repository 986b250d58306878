package com.philips.connectivity.condor.bluetooth.communication

import com.philips.connectivity.bluetooth.api.ByteStream
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.ByteStreamingServiceHandler
import com.philips.connectivity.condor.core.communication.AbstractCommunicator
import com.philips.connectivity.condor.core.request.Error
import condor.port.message.PortMessageFactory
import connectivity.callback.ResponseCallback
import logging2.Logger
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap

/**
 * Reaches the ports of a handle over the byte stream of its byte-streaming service.
 *
 * Each message is framed as one byte of MessageType (its ordinal), four bytes of payload length
 * (big-endian) and the payload that PortMessageFactory builds. Requests are answered in the order
 * they were sent, one at a time: an answer is a Response whose payload is one status byte (0 for
 * success) followed by the port's data (JSON, or the raw bytes of a binary port). For a subscribed
 * port the handle also sends ChangeIndication messages, whose payload is product, 0x00, port,
 * 0x00 and then the port's data.
 */
class BluetoothCommunicationStrategy private constructor(private val peripheral: Peripheral) :
    AbstractCommunicator() {

    private class PendingRequest(val message: PortMessage, val callback: ResponseCallback)

    private val lock = Any()
    private val queue = ArrayDeque<PendingRequest>()
    private var inFlight: PendingRequest? = null
    private val subscriptions = ConcurrentHashMap<String, ResponseCallback>()
    private val received = ByteArrayOutputStream()
    private var stream: ByteStream? = null

    private val streamListener = object : ByteStream.ByteStreamListener {
        override fun onDataReceived(byteStream: ByteStream, bytes: ByteArray) {
            onBytes(bytes)
        }

        override fun onStreamOpened(byteStream: ByteStream) {
            notifyStateChanged()
            sendNext()
        }

        override fun onStreamClosed(byteStream: ByteStream) {
            synchronized(lock) { received.reset() }
            failAll("Byte stream closed.")
            notifyStateChanged()
        }
    }

    /**
     * The byte stream of the peripheral's byte-streaming service; looked up on each use, since the
     * service may be set up after this strategy was made.
     */
    private fun byteStream(): ByteStream? {
        val current = peripheral.serviceHandlers
            .filterIsInstance<ByteStreamingServiceHandler>()
            .firstOrNull()
            ?.getByteStream()
        synchronized(lock) {
            if (current != stream) {
                stream?.removeListener(streamListener)
                current?.addListener(streamListener)
                stream = current
            }
        }
        return current
    }

    override fun sendMessage(
        messageMap: Map<String, Any>,
        messageKey: String,
        length: Int,
        responseCallback: ResponseCallback,
    ) {
        enqueue(PortMessageFactory.createPutPropsRequest(length.toString(), messageKey, messageMap), responseCallback)
    }

    override fun sendRequest(path: String, key: Int, responseCallback: ResponseCallback) {
        enqueue(PortMessageFactory.createGetPropsRequest(key.toString(), path), responseCallback)
    }

    /**
     * Subscribes to the port: the callback gets the answer to the request and then every change.
     */
    override fun requestData(key: String, length: Int, responseCallback: ResponseCallback) {
        subscriptions[subscriptionKey(length.toString(), key)] = responseCallback
        enqueue(PortMessageFactory.createSubscribeRequest(length.toString(), key, emptyMap()), responseCallback)
    }

    /**
     * Ends the subscription to the port; the value is not sent.
     */
    override fun setProperty(path: String, key: Int, value: Int, responseCallback: ResponseCallback) {
        subscriptions.remove(subscriptionKey(key.toString(), path))
        enqueue(PortMessageFactory.createUnsubscribeRequest(key.toString(), path, emptyMap()), responseCallback)
    }

    /**
     * Port methods are not carried over Bluetooth.
     */
    override fun sendCommand(
        method: String,
        path: Int,
        key: String,
        arguments: List<Any>,
        responseCallback: ResponseCallback,
    ) {
        responseCallback.onError(Error.NOT_IMPLEMENTED, "Method $method of port $key is not supported over Bluetooth.")
    }

    override fun getStatus(): Int = if (byteStream() != null) STATUS_CONNECTED else STATUS_DISCONNECTED

    private fun enqueue(message: PortMessage, callback: ResponseCallback) {
        synchronized(lock) { queue.add(PendingRequest(message, callback)) }
        sendNext()
    }

    private fun sendNext() {
        val stream = byteStream()
        val request = synchronized(lock) {
            if (inFlight != null || queue.isEmpty()) return
            if (stream == null) null else queue.poll().also { inFlight = it }
        }
        if (request == null) {
            failAll("Byte stream unavailable.")
            return
        }
        Logger.debug(LOG_COMPONENT, TAG, "Sending ${request.message.type}")
        try {
            stream!!.write(frame(request.message.type, request.message.payload))
        } catch (e: RuntimeException) {
            synchronized(lock) { inFlight = null }
            request.callback.onError(Error.UNKNOWN, e.message ?: "Write failed.")
            sendNext()
        }
    }

    private fun failAll(reason: String) {
        val failed = synchronized(lock) {
            val all = listOfNotNull(inFlight) + queue
            inFlight = null
            queue.clear()
            all
        }
        failed.forEach { it.callback.onError(Error.UNKNOWN, reason) }
    }

    /**
     * Collects bytes until whole frames are in, then handles each frame.
     */
    private fun onBytes(bytes: ByteArray) {
        val frames = mutableListOf<Pair<Int, ByteArray>>()
        synchronized(lock) {
            received.write(bytes)
            var buffer = received.toByteArray()
            while (buffer.size >= HEADER_SIZE) {
                val length = ByteBuffer.wrap(buffer, 1, 4).int
                if (length < 0 || buffer.size < HEADER_SIZE + length) break
                frames.add(buffer[0].toInt() to buffer.copyOfRange(HEADER_SIZE, HEADER_SIZE + length))
                buffer = buffer.copyOfRange(HEADER_SIZE + length, buffer.size)
            }
            received.reset()
            received.write(buffer)
        }
        frames.forEach { (type, payload) -> onFrame(type, payload) }
    }

    private fun onFrame(type: Int, payload: ByteArray) {
        when (MessageType.values().getOrNull(type)) {
            MessageType.Response -> onResponse(payload)
            MessageType.ChangeIndication -> onChange(payload)
            else -> Logger.warn(LOG_COMPONENT, TAG, "Ignoring message of type $type")
        }
    }

    private fun onResponse(payload: ByteArray) {
        val request = synchronized(lock) { inFlight.also { inFlight = null } }
        if (request == null) {
            Logger.warn(LOG_COMPONENT, TAG, "Response without request")
        } else {
            val data = if (payload.isEmpty()) ByteArray(0) else payload.copyOfRange(1, payload.size)
            if (payload.isNotEmpty() && payload[0].toInt() == 0) {
                request.callback.onData(data)
            } else {
                request.callback.onError(Error.UNKNOWN, String(data, Charsets.UTF_8))
            }
        }
        sendNext()
    }

    private fun onChange(payload: ByteArray) {
        val productEnd = payload.indexOf(0)
        val portEnd = if (productEnd < 0) -1 else indexOfZero(payload, productEnd + 1)
        if (portEnd < 0) {
            Logger.warn(LOG_COMPONENT, TAG, "Malformed change indication")
            return
        }
        val product = String(payload, 0, productEnd, Charsets.UTF_8)
        val port = String(payload, productEnd + 1, portEnd - productEnd - 1, Charsets.UTF_8)
        val data = payload.copyOfRange(portEnd + 1, payload.size)
        subscriptions[subscriptionKey(product, port)]?.onData(data)
        notifyDataReceived(port, data)
    }

    private fun indexOfZero(bytes: ByteArray, from: Int): Int {
        for (i in from until bytes.size) if (bytes[i].toInt() == 0) return i
        return -1
    }

    private fun subscriptionKey(product: String, port: String) = "$product/$port"

    companion object {
        private const val LOG_COMPONENT = "ConnectivityCondorBluetooth"
        private const val TAG = "BluetoothCommunication"
        private const val HEADER_SIZE = 5
        private const val STATUS_DISCONNECTED = 0
        private const val STATUS_CONNECTED = 1

        /**
         * A strategy over the byte-streaming service of the peripheral.
         */
        @JvmStatic
        fun create(peripheral: Peripheral): BluetoothCommunicationStrategy =
            BluetoothCommunicationStrategy(peripheral).also { it.byteStream() }

        /**
         * Frames a message: type, payload length, payload.
         */
        private fun frame(type: MessageType, payload: ByteArray): ByteArray =
            ByteBuffer.allocate(HEADER_SIZE + payload.size)
                .put(type.ordinal.toByte())
                .putInt(payload.size)
                .put(payload)
                .array()
    }
}
