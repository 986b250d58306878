/*
 * Holds the server's max packet size and per-channel receive buffer sizes, which
 * ByteStreamingProtocolV4 reads when building its channels. parse is the checked way to build one.
 * It rejects arrays longer than six bytes, reads three values in order with ByteReader, fails if
 * any read comes back null, and rejects any zero value.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.v4

import bytes.ByteReader

/**
 * Server configuration of the byte streaming protocol: the max packet size and the receive
 * buffer sizes of `channel 0` and `channel 1`.
 */
internal class ProtocolConfiguration(
    private val maxPacketSize: Int,
    private val channel0ReceiveBufferSize: Int,
    private val channel1ReceiveBufferSize: Int,
) {

    fun getChannel0ReceiveBufferSize(): Int = channel0ReceiveBufferSize
    fun getChannel1ReceiveBufferSize(): Int = channel1ReceiveBufferSize
    fun getMaxPacketSize(): Int = maxPacketSize

    companion object {

        private fun validateLength(bytes: ByteArray) {
            // Packet contains total size of 3 numbers: 6 Bytes
            if (bytes.size > 6) {
                throw ByteStreamingProtocolServerConfigurationException("Too many bytes.")
            }
        }

        /**
         * Checks pairs in order and throws on the first zero, naming its label and value in the
         * message.
         */
        private fun validateNonZero(vararg pairs: Pair<Int, String>) {
            for (pair in pairs) {
                if (pair.first == 0) {
                    throw ByteStreamingProtocolServerConfigurationException("Invalid ${pair.second} [${pair.first}]")
                }
            }
        }

        fun parse(bytes: ByteArray): ProtocolConfiguration {
            this.validateLength(bytes)

            val reader = ByteReader(bytes)
            // Field order matters: max packet size, then channel 0 buffer size, then channel 1
            // buffer size.
            val maxPacketSize = reader.read(18)
            val channel0ReceiveBufferSize = reader.read(18)
            val channel1ReceiveBufferSize = reader.read(18)
            // A null from any read means the array ran out, so short input fails here, while long
            // input has already failed in validateLength.
            if (maxPacketSize == null || channel0ReceiveBufferSize == null || channel1ReceiveBufferSize == null) {
                throw ByteStreamingProtocolServerConfigurationException("Too short byte array.")
            } else {
                // None of the three values may be zero.
                this.validateNonZero(
                    maxPacketSize to "max packet size",
                    channel0ReceiveBufferSize to "channel 0 buffer size",
                    channel1ReceiveBufferSize to "channel 1 buffer size",
                )
                // The constructor itself checks nothing, so values built elsewhere skip these
                // rules.
                return ProtocolConfiguration(
                    maxPacketSize,
                    channel0ReceiveBufferSize,
                    channel1ReceiveBufferSize,
                )
            }
        }
    }
}
