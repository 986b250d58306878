package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol

/**
 * Decides how many bytes of a packet go into the outgoing buffer, given the room left in it.
 * Each protocol version brings its own rule.
 */
interface BufferFillAlgorithm {
    fun calculateChunkSize(remainingBufferSizeInBytes: Int, packetSizeInBytes: Int): Int
}
