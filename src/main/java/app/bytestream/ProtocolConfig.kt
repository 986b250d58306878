/*
 * Parses a configuration byte array into a ProtocolConfig holding a version, an incoming buffer
 * size and an outgoing buffer size, read in that order through a ByteReader; an array over three
 * bytes, or any read that returns null, raises ByteStreamingProtocolV3ConfigurationException.
 */
package app.bytestream

import bytes.ByteReader
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.v3.ByteStreamingProtocolV3ConfigurationException

class ProtocolConfig private constructor(
    val version: Int,
    val incomingBufferSize: Int,
    val outgoingBufferSize: Int,
) {

    companion object {
        fun parse(bytes: ByteArray): ProtocolConfig {
            if (bytes.size > 3) {
                throw ByteStreamingProtocolV3ConfigurationException("Too many bytes.")
            }

            val writer = ByteReader(bytes)

            val version = writer.read(17)
            val incomingBufferSize = writer.read(17)
            val outgoingBufferSize = writer.read(17)

            // All three reads run before this check, so a null from any one of them ends in the
            // same "Too short byte array." error.
            if (version == null || incomingBufferSize == null || outgoingBufferSize == null) {
                throw ByteStreamingProtocolV3ConfigurationException("Too short byte array.")
            }

            return ProtocolConfig(
                version = version,
                incomingBufferSize = incomingBufferSize,
                outgoingBufferSize = outgoingBufferSize,
            )
        }
    }
}
