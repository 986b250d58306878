/*
 * Runs one channel of a byte-streaming protocol over Bluetooth GATT: a start handshake, then data
 * packets numbered modulo 64, with cumulative acknowledgements and a send window counted in bytes.
 * Outgoing data is pulled from payload providers, kept in unackedPackets until acked, and its
 * window bytes are returned on ack. Incoming packets are passed in order to listeners and acked
 * after a short delay, or at once when the receive window runs out. Acks, incoming packets and
 * flush all run on one serial queue. open sends the handshake and suspends until the handshake
 * ack, abort, or the ack timeout resumes it, and each state change notifies the listeners.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal

import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.internal.util.TaskRunner
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger.logDebug as debug
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger.logError as error
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger.logVerbose as verbose
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.ByteStreamingServiceHandler
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.BufferFillAlgorithm
import com.philips.connectivity.multiplatform.collections.SerialQueue
import com.philips.connectivity.multiplatform.collections.SynchronizedSet
import com.philips.connectivity.tagging.TagEventCode
import com.philips.connectivity.tagging.TagEventComponent
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import app.tagging.TagEventRegistry
import threading.ThreadChecker

internal class ByteStreamingChannel(
    private val serviceHandler: ByteStreamingServiceHandler,
    private val identifier: Int,
    private val packetSizeInBytes: Int,
    private val outgoingBufferSizeInBytes: Int,
    val incomingBufferSizeInBytes: Int,
    private val bufferFillAlgorithm: BufferFillAlgorithm,
    private val taskRunner: TaskRunner = TaskRunner(serviceHandler.getCallbackDispatcher())
) : PacketStream {

    private val logTag = "ByteStreamingChannel-$identifier"

    /**
     * Sent packets waiting for an ack, in send order; removeAckedPackets pops from the front, so
     * this order must match sequence order. The handshake packet is held here too.
     */
    private val unackedPackets = mutableListOf<ByteStreamingPacket>()

    /**
     * Last incoming sequence number accepted in order; every ack sent acknowledges this value, and
     * it is -1 before any data arrives.
     */
    private var lastReceivedSequenceNumber = -1

    /**
     * Starts at -1 so that an ack for the handshake, sent as number 0, falls inside the in-flight
     * range checked by isOutgoingSequenceAcked.
     */
    private var lastAckedOutgoingSequenceNumber = -1

    private var lastSentOutgoingSequenceNumber = -1

    private var lastAckedIncomingSequenceNumber = -1

    private var scheduledAckJob: Job? = null

    /**
     * Tasks run one at a time, so the sequence, window and state fields changed inside them are
     * not changed concurrently by other queued work.
     */
    private val serialQueue: SerialQueue by lazy {
        SerialQueue(serviceHandler.getCallbackDispatcher())
    }

    private val packetStreamListeners = SynchronizedSet<PacketStream.PacketStreamListener>()

    private val payloadProviders = SynchronizedSet<PacketStream.PayloadProvider>()

    /**
     * Bytes that may still be in flight: each data packet's encoded size is subtracted when sent
     * and added back when acked.
     */
    private var outgoingWindow = outgoingBufferSizeInBytes

    /**
     * Reset to the full buffer size only when it drops to zero or below, not when a delayed ack is
     * sent.
     */
    private var incomingWindow = incomingBufferSizeInBytes

    private var outgoingSequenceCounter = 0

    private var expectedSequenceNumber = 0

    private var ackTimeoutJob: Job? = null

    private var streamState = StreamState.IDLE

    /**
     * Set by open and resumed once by the handshake ack, or with an exception by abort or the ack
     * timeout; it is cleared afterwards so that no second resume is attempted.
     */
    var handshakeContinuation: CancellableContinuation<Unit>? = null

    var state: ChannelState = ChannelState.WAITING_FOR_HANDSHAKE_ACK
        set(value) {
            // Only a real change acts, so setting ERROR again does not notify listeners twice.
            if (field != value) {
                field = value
                debug(logTag, "State changed to [$value]")
                when (value) {
                    ChannelState.ERROR -> {
                        cancelAckTimeout()
                        cancelScheduledAck()
                        packetStreamListeners.forEach { it.onUnavailable(this) }
                    }
                    ChannelState.READY -> {
                        packetStreamListeners.forEach { it.onAvailable(this) }
                    }
                    else -> {}
                }
            }
        }

    init {
        // Only channel identifiers 0 and 1 are accepted; any other value fails construction with
        // IllegalArgumentException.
        require(identifier == 0 || identifier == 1)
    }

    /**
     * Runs on the caller's thread rather than through the serial queue, failing a pending open
     * with CancellationException.
     */
    fun abort() {
        ThreadChecker.checkThread()
        state = ChannelState.ERROR
        handshakeContinuation?.resumeWithException(CancellationException("Channel aborted."))
        handshakeContinuation = null
    }

    fun onAckOutgoingPacket(packet: ByteStreamingPacket) {
        // Acks for the other channel are ignored.
        if (packet.channelIdentifier != identifier) {
            return
        }
        if (state == ChannelState.ERROR) {
            debug(logTag, "In onAckOutgoingPacket, channel in error state, ignoring packet.")
            return
        }
        // The state is checked again inside the task, because it may change before the task runs.
        serialQueue.enqueue {
            if (state == ChannelState.WAITING_FOR_HANDSHAKE_ACK) {
                handleHandshakeAck(packet)
            }
            // Not an else: after a handshake ack sets READY, the same packet is also handled as an
            // outgoing ack, which lets its sequence number clear the handshake from unackedPackets
            // and starts sending pending data.
            if (state == ChannelState.READY) {
                handleOutgoingAckPacket(packet)
            }
        }
    }

    fun onIncomingPacket(packet: ByteStreamingPacket) {
        serialQueue.enqueue {
            if (state != ChannelState.READY) {
                reportError(
                    "Protocol state: $state, dropped $packet",
                    TagEventCode.BYTE_STREAMING_NOT_READY_BYTES_DROPPED
                )
                return@enqueue Unit
            }
            // A start packet is only logged and is then handled like a data packet by its sequence
            // number.
            if (packet.isStartMessage) {
                verbose(logTag, "Expecting data packet, but received start packet.")
            }
            val sequenceNumber = packet.sequenceNumber
            debug(
                logTag,
                "Received packet with sequence number [$sequenceNumber], expected [$expectedSequenceNumber]"
            )
            // For example, with 63 expected and 63 received, the packet is accepted and 0 is
            // expected next.
            if (sequenceNumber == expectedSequenceNumber) {
                lastReceivedSequenceNumber = sequenceNumber
                // Sequence numbers wrap around at 64
                expectedSequenceNumber = (expectedSequenceNumber + 1) % 64
                val payload = packet.payload
                if (payload.isNotEmpty()) {
                    packetStreamListeners.forEach { it.onReceived(this, payload) }
                }

                // For example, with a 100-byte buffer and 40-byte packets, the window goes 60, 20,
                // then -20, so the third packet is acked at once and the window resets to 100.
                incomingWindow -= packet.getEncodedSize()
                if (incomingWindow <= 0) {
                    // Receive window exhausted: acknowledge immediately
                    cancelScheduledAck()
                    sendIncomingAck()
                    incomingWindow = incomingBufferSizeInBytes
                } else {
                    scheduleAckAllIncomingPackets()
                }
            } else {
                // The packet is dropped and expectedSequenceNumber stays the same; the scheduled
                // ack repeats the last in-order number so the sender learns where the receiver
                // stands.
                reportError(
                    "Packet dropped due to sequence number mismatch (Received packet [$sequenceNumber], expected [$expectedSequenceNumber]).",
                    TagEventCode.BYTE_STREAMING_SEQUENCE_NUMBER_MISMATCH
                )
                scheduleAckAllIncomingPackets()
            }
            debug(logTag, "Next expected sequence number is [$expectedSequenceNumber]")
        }
    }

    /**
     * If no handshake ack arrives, the timeout armed when the handshake is queued sets ERROR after
     * 10,000 and resumes this call with an exception.
     */
    suspend fun open() {
        ThreadChecker.checkThread()
        debug(logTag, "Sending handshake.")
        state = ChannelState.WAITING_FOR_HANDSHAKE_ACK

        serialQueue.enqueue {
            sendHandshake()
        }
        debug(logTag, "Waiting for handshake acknowledgement.")
        suspendCancellableCoroutine {
            handshakeContinuation = it
        }
        debug(logTag, "Channel $identifier opened.")
    }

    private fun cancelAckTimeout() {
        ackTimeoutJob?.cancel()
        ackTimeoutJob = null
    }

    private fun handleOutgoingAckPacket(packet: ByteStreamingPacket) {
        val ackedOutgoingSequenceNumber = packet.sequenceNumber
        debug(logTag, "handleOutgoingAckPacket [$ackedOutgoingSequenceNumber]")
        // Acks outside the in-flight range, such as duplicates, remove nothing but still let
        // pending data be sent.
        if (isOutgoingSequenceAcked(ackedOutgoingSequenceNumber)) {
            removeAckedPackets(ackedOutgoingSequenceNumber)
        }
        sendPendingPackets()
    }

    private fun handleHandshakeAck(packet: ByteStreamingPacket) {
        if (packet.isStartMessage) {
            debug(logTag, "Handshake acknowledgement received.")
            state = ChannelState.READY
            handshakeContinuation?.resume(Unit)
            handshakeContinuation = null
        } else {
            error(logTag, "Invalid start packet ack received, b != 1")
        }
    }

    // Checks whether the acked number lies in the in-flight range, taking wrap-around into account
    private fun isOutgoingSequenceAcked(ackedOutgoingSequenceNumber: Int): Boolean {
        // Example with wrap-around: last acked 62 and last sent 2 accept 63, 0, 1 and 2 but reject
        // 62 and 5. Without wrap-around: last acked 3 and last sent 7 accept only 4 to 7.
        return if (lastAckedOutgoingSequenceNumber > lastSentOutgoingSequenceNumber) {
            (
                lastAckedOutgoingSequenceNumber < ackedOutgoingSequenceNumber
                    || ackedOutgoingSequenceNumber <= lastSentOutgoingSequenceNumber
                )
        } else {
            (
                ackedOutgoingSequenceNumber <= lastSentOutgoingSequenceNumber
                    && lastAckedOutgoingSequenceNumber + 1 <= ackedOutgoingSequenceNumber
                )
        }
    }

    /**
     * Logs the message and dispatches it as a tagging event under this channel's log tag.
     */
    private fun reportError(errorMessage: String, eventCode: TagEventCode) {
        error(logTag, errorMessage)
        TagEventRegistry.dispatch(
            TagEventComponent.ConnectivityBluetooth,
            logTag,
            eventCode,
            mapOf("ERROR_MESSAGE" to errorMessage)
        )
    }

    /**
     * Increments before returning, so the first data packet gets 1 (the handshake uses 0) and the
     * call after 63 returns 0.
     */
    private fun nextOutgoingSequenceNumber(): Int {
        outgoingSequenceCounter = (outgoingSequenceCounter + 1) % 64
        return outgoingSequenceCounter
    }

    private fun scheduleAckAllIncomingPackets() {
        // Each new call cancels the pending ack, so a burst of packets produces one ack for the
        // latest in-order number, sent 10 after the last packet.
        cancelScheduledAck()
        if (state == ChannelState.ERROR) {
            return
        }
        scheduledAckJob = taskRunner.scheduleTask(10) {
            sendIncomingAck()
        }
    }

    private fun scheduleWaitingForAckTimeout() {
        // Restarted whenever updateStreamState finds packets still unacked, so it measures time
        // since the last send or ack progress; when it fires, the channel moves to ERROR.
        cancelAckTimeout()
        if (state == ChannelState.ERROR) {
            return
        }
        ackTimeoutJob = taskRunner.scheduleTask(10_000) {
            debug(
                logTag,
                "Timeout waiting for ACK, last acked outgoing sequence number=[$lastAckedOutgoingSequenceNumber]"
            )
            state = ChannelState.ERROR
            handshakeContinuation?.resumeWithException(CancellationException("Timeout waiting for ACK."))
            handshakeContinuation = null
            reportError(
                "Timeout waiting for ACK.",
                TagEventCode.BYTE_STREAMING_TIMEOUT_WAITING_FOR_ACK
            )
        }
    }

    /**
     * Acks are written without response to the uuidTxAck characteristic, while data goes to
     * uuidRx.
     */
    private fun sendAck(ack: ByteStreamingPacket) {
        serviceHandler.runAsync {
            serviceHandler.send(
                rxUuid = serviceHandler.uuidTxAck,
                packet = ack.toBytes(),
                writeType = Characteristic.WriteType.WithoutResponse
            )
        }
    }

    private fun sendPendingPackets() {
        // The loop ends when the window is full, the chunk leaves no payload room, or no provider
        // returns data. Providers are asked from a snapshot list, and the first non-null payload
        // wins.
        while (streamState != StreamState.SEND_WINDOW_FULL) {
            // One byte less than the chunk size is offered to providers as payload room.
            val availableBytes = bufferFillAlgorithm.calculateChunkSize(outgoingWindow, packetSizeInBytes) - 1
            if (availableBytes <= 0) {
                break
            }

            val payloadProvider = payloadProviders.toList().firstNotNullOfOrNull {
                it.providePayload(availableBytes)
            } ?: break

            // Because require is inline, the `return` in its message lambda returns from
            // sendPendingPackets, so an empty payload quietly ends sending instead of throwing.
            require(payloadProvider.isNotEmpty()) { return }
            // A payload larger than the offered room throws IllegalArgumentException.
            require(payloadProvider.size <= availableBytes)
            val nextOutgoingPacket = ByteStreamingPacket(
                channelIdentifier = identifier,
                isStartMessage = false,
                sequenceNumber = nextOutgoingSequenceNumber(),
                payload = payloadProvider
            )

            outgoingWindow -= nextOutgoingPacket.getEncodedSize()
            enqueueOutgoingPacket(nextOutgoingPacket)
        }
    }

    private fun sendPacket(packet: ByteStreamingPacket) {
        serviceHandler.runAsync {
            serviceHandler.send(
                rxUuid = serviceHandler.uuidRx,
                packet = packet.toBytes(),
                writeType = Characteristic.WriteType.WithoutResponse
            )
        }
    }

    private fun sendHandshake() {
        // Sequence number 0 and the start flag mark the handshake; it is skipped if the stream is
        // already marked as having a full send window.
        if (streamState != StreamState.SEND_WINDOW_FULL) {
            enqueueOutgoingPacket(
                ByteStreamingPacket(
                    channelIdentifier = identifier,
                    isStartMessage = true,
                    sequenceNumber = 0
                )
            )
        }
    }

    /**
     * Acks are cumulative: one packet is popped per step until the acked number is reached. For
     * example, last acked 62 with an ack for 1 removes 63, 0 and 1. Start packets return no window
     * bytes because none were taken for them.
     */
    private fun removeAckedPackets(ackedOutgoingSequenceNumber: Int) {
        while (lastAckedOutgoingSequenceNumber != ackedOutgoingSequenceNumber) {
            val removed = unackedPackets.removeAt(0)
            lastAckedOutgoingSequenceNumber = (lastAckedOutgoingSequenceNumber + 1) % 64
            if (!removed.isStartMessage) {
                outgoingWindow += removed.getEncodedSize()
            }
        }
        updateStreamState()
    }

    private fun updateStreamState() {
        // All sent packets are acked, so the ack timeout is cancelled. Otherwise, SEND_WINDOW_FULL
        // stops sendPendingPackets and sendHandshake from sending more.
        if (lastAckedOutgoingSequenceNumber == lastSentOutgoingSequenceNumber) {
            streamState = StreamState.IDLE
            cancelAckTimeout()
        } else {
            streamState =
                if (outgoingWindow > 0) StreamState.WAITING_FOR_ACK else StreamState.SEND_WINDOW_FULL
            debug(logTag, "Stream state is [$streamState]")
            scheduleWaitingForAckTimeout()
        }
    }

    private fun enqueueOutgoingPacket(nextOutgoingPacket: ByteStreamingPacket) {
        // The packet is recorded as unacked, and lastSent is updated, before updateStreamState
        // runs, so that the state and timeout reflect this packet.
        unackedPackets.add(nextOutgoingPacket)
        lastSentOutgoingSequenceNumber = nextOutgoingPacket.sequenceNumber
        sendPacket(nextOutgoingPacket)
        updateStreamState()
    }

    private fun sendIncomingAck() {
        debug(
            logTag,
            "ackAllIncomingPackets, last acked incoming sequence number=[$lastAckedIncomingSequenceNumber]"
        )
        // The ack covers every packet up to the last in-order one, and it carries -1 if nothing
        // has been received yet.
        val ackSequenceNumber = lastReceivedSequenceNumber
        debug(logTag, "Sending ACK for sequence number [$ackSequenceNumber]")
        sendAck(
            ByteStreamingPacket(
                channelIdentifier = identifier,
                sequenceNumber = ackSequenceNumber
            )
        )
        lastAckedIncomingSequenceNumber = lastReceivedSequenceNumber
    }

    private fun cancelScheduledAck() {
        scheduledAckJob?.cancel()
        scheduledAckJob = null
    }

    override fun addListener(packetStreamListener: PacketStream.PacketStreamListener) {
        ThreadChecker.checkThread()
        packetStreamListeners.add(packetStreamListener)
        // A new listener is told the current availability at once, because the state setter only
        // notifies on later changes.
        if (state == ChannelState.READY) {
            packetStreamListener.onAvailable(this)
        } else {
            packetStreamListener.onUnavailable(this)
        }
    }

    override fun removeListener(packetStreamListener: PacketStream.PacketStreamListener) {
        ThreadChecker.checkThread()
        packetStreamListeners.remove(packetStreamListener)
    }

    override fun addPayloadProvider(payloadProvider: PacketStream.PayloadProvider) {
        ThreadChecker.checkThread()
        payloadProviders.add(payloadProvider)
    }

    override fun removePayloadProvider(payloadProvider: PacketStream.PayloadProvider) {
        ThreadChecker.checkThread()
        payloadProviders.remove(payloadProvider)
    }

    override fun flush() {
        ThreadChecker.checkThread()
        // Sending only happens once the handshake has completed, and it runs on the serial queue
        // with the ack handling.
        serialQueue.enqueue {
            if (state == ChannelState.READY) {
                sendPendingPackets()
            }
        }
    }

    override val isAvailable: Boolean get() = state == ChannelState.READY

    enum class ChannelState {
        WAITING_FOR_HANDSHAKE_ACK,
        READY,
        ERROR
    }

    companion object {}

    /**
     * Sending state of outgoing data, worked out by updateStreamState from the acked and sent
     * sequence numbers and the remaining send window.
     */
    enum class StreamState {
        IDLE,
        WAITING_FOR_ACK,
        SEND_WINDOW_FULL
    }
}
