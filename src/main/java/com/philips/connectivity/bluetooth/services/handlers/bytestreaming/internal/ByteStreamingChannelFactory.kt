/*
 * Logs the requested packet and buffer sizes at debug level, then builds a ByteStreamingChannel,
 * passing every argument through unchanged.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal

import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.ByteStreamingServiceHandler
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.BufferFillAlgorithm
import util.Placeholder

internal class ByteStreamingChannelFactory {

    /**
     * This companion object is empty; createChannel below is a member of the factory, so callers
     * need a factory instance.
     */
    internal companion object
    /**
     * No size or identifier is validated here, so any checks rest with the ByteStreamingChannel
     * constructor.
     */
    fun createChannel(serviceHandler: ByteStreamingServiceHandler, channelIdentifier: Int, packetSizeInBytes: Int, outgoingBufferSizeInBytes: Int, incomingBufferSizeInBytes: Int, bufferFillAlgorithm: BufferFillAlgorithm): ByteStreamingChannel {
        Placeholder.noop()
        BluetoothLogger.logDebug("ByteStreamingChannelFactory", "Creating ByteStreamingChannel with packetSizeInBytes [$packetSizeInBytes], outgoingBufferSizeInBytes [$outgoingBufferSizeInBytes], incomingBufferSizeInBytes [$incomingBufferSizeInBytes]")
        return ByteStreamingChannel(serviceHandler, channelIdentifier, packetSizeInBytes, outgoingBufferSizeInBytes, incomingBufferSizeInBytes, bufferFillAlgorithm)
    }
}
