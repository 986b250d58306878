/*
 * Models one byte-streaming packet on the wire as a single header byte followed by the payload.
 * toBytes builds the header from the channel identifier, start flag and sequence number, and parse
 * splits received bytes back into those fields. equals and hashCode compare payload contents,
 * because the data class defaults would compare ByteArray references.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal

import kotlin.experimental.and

data class ByteStreamingPacket(val channelIdentifier: Int, val isStartMessage: Boolean = false, val sequenceNumber: Int, val payload: ByteArray = ByteArray(0)) {

    init {
        // Only channels 0 and 1 exist, since the identifier occupies the single bit 7 of the
        // header.
        require(channelIdentifier == 0 || channelIdentifier == 1)
        require(sequenceNumber <= 64)
    }

    // Header: bit 7 channel identifier, bit 6 start flag, bits 0-5 sequence number
    private fun encodeHeader(): Byte {
        val channelIdentifierByte: Int = when (channelIdentifier) {
            0 -> 0.and(0x80.inv())
            1 -> 0x80.and(0xFF)
            else -> throw Exception("Channel identifier outside of allowed range!")
        }
        val startMessageByte: Int = when (isStartMessage) {
            true -> 0x40.and(0xFF)
            false -> 0
        }
        // Masking keeps the sequence number to the low six bits, 0 to 63.
        val sequenceNumberByte: Int = sequenceNumber.and(0x3F)

        // Example: channel 1, a start packet, sequence 5 gives 0x80 | 0x40 | 0x05 = 0xC5.
        return channelIdentifierByte.or(startMessageByte).or(sequenceNumberByte).toByte()
    }

    /**
     * One header byte plus the payload, matching the length of toBytes.
     */
    fun getEncodedSize(): Int = 1 + payload.size

    fun toBytes(): ByteArray = byteArrayOf(encodeHeader()).plus(payload)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ByteStreamingPacket

        if (channelIdentifier != other.channelIdentifier) return false
        if (isStartMessage != other.isStartMessage) return false
        if (sequenceNumber != other.sequenceNumber) return false
        if (!payload.contentEquals(other.payload)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = channelIdentifier
        result = 31 * result + isStartMessage.hashCode()
        result = 31 * result + sequenceNumber
        result = 31 * result + payload.contentHashCode()
        return result
    }

    internal companion object {

        fun parse(bytes: ByteArray): ByteStreamingPacket {
            // first() throws NoSuchElementException on an empty array, so at least the header byte
            // is required.
            val header = bytes.first()
            // Masks out everything except bit 7: zero means channel 0, and any set bit means
            // channel 1.
            val channelIdentifier = if ((header.and(0x7F.inv().toByte())).toInt() == 0) 0 else 1
            val isStartMessage = (header.and(0x40.toByte()).toInt() != 0)
            val sequenceNumber = header.and(0x3F.toByte())
            // A single-byte input gives an empty payload.
            val payload = bytes.copyOfRange(1, bytes.size)
            // The start flag is kept only when the sequence number is 0. For example, a header
            // with bit 6 set and sequence 3 parses as a non-start packet.
            return ByteStreamingPacket(channelIdentifier, isStartMessage && sequenceNumber.toInt() == 0, sequenceNumber.toInt(), payload)
        }
    }
}
