/*
 * Declares the packet-level stream that BufferedByteStream builds on. Listeners receive incoming
 * payloads and availability changes. Payload providers are asked for at most a given number of
 * bytes and return null when they have nothing. BufferedByteStream calls flush after buffering
 * data.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal

internal interface PacketStream {

    val isAvailable: Boolean

    fun addListener(packetStreamListener: PacketStreamListener)

    fun removeListener(packetStreamListener: PacketStreamListener)

    fun addPayloadProvider(payloadProvider: PayloadProvider)

    fun removePayloadProvider(payloadProvider: PayloadProvider)

    fun flush()

    fun interface PayloadProvider {

        fun providePayload(maxPayloadSizeInBytes: Int): ByteArray?
    }

    interface PacketStreamListener {

        fun onReceived(packetStream: PacketStream, payload: ByteArray)

        fun onAvailable(packetStream: PacketStream)

        fun onUnavailable(packetStream: PacketStream)
    }
}
