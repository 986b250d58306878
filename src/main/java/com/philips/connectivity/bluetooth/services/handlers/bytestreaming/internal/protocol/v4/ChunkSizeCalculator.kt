/*
 * Chooses a chunk size that fits: the full packet size when the remaining buffer can hold it,
 * otherwise whatever buffer space is left.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.v4

import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.BufferFillAlgorithm

internal object ChunkSizeCalculator: BufferFillAlgorithm {

    /**
     * Same result as min: remaining 100 and packet 20 give 20, and remaining 15 gives 15.
     */
    override fun calculateChunkSize(remainingBufferSizeInBytes: Int, packetSizeInBytes: Int): Int {
        return if (packetSizeInBytes <= remainingBufferSizeInBytes) {
            packetSizeInBytes
        } else {
            remainingBufferSizeInBytes
        }
    }
}
