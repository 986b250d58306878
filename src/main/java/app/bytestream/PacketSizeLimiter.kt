package app.bytestream

import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.BufferFillAlgorithm

/**
 * Packets are never split: a packet that does not fit whole is held back. Example: 15 bytes left
 * and a 20-byte packet gives 0, while 20 bytes left gives 20.
 */
object PacketSizeLimiter : BufferFillAlgorithm {

    /**
     * Does not allow to send packets
     * if remaining buffer size is smaller than given packet size
     *
     * @param remainingBufferSizeInBytes Remaining buffer size
     * @param packetSizeInBytes The packet size we want to transmit
     * @return 0 then packet is not able to transmit and if packet size is less than buffer size, then your packet size
     */
    override fun calculateChunkSize(remainingBufferSizeInBytes: Int, packetSizeInBytes: Int): Int {
        return if (packetSizeInBytes <= remainingBufferSizeInBytes) packetSizeInBytes else 0
    }
}
