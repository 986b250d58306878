/*
 * Defines a byte streaming protocol contract: raw bytes in either direction are parsed into a
 * packet and passed to receivePacket or sendPacket, which an implementation routes to its
 * channels. An empty array is ignored without parsing.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol

import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.ByteStreamingChannel
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.ByteStreamingPacket

internal interface ByteStreamingProtocol {

    fun receiveBytes(bytes: ByteArray) {
        if (bytes.isNotEmpty()) {
            val packet = ByteStreamingPacket.parse(bytes)
            receivePacket(packet)
        }
    }

    fun receivePacket(packet: ByteStreamingPacket)

    suspend fun initialize()

    fun sendBytes(bytes: ByteArray) {
        if (bytes.isNotEmpty()) {
            val packet = ByteStreamingPacket.parse(bytes)
            sendPacket(packet)
        }
    }

    fun sendPacket(packet: ByteStreamingPacket)

    fun getPrimaryChannel(): ByteStreamingChannel

    /**
     * Null by default, so a protocol with one channel need not override it.
     */
    fun getSecondaryChannel(): ByteStreamingChannel? = null

    fun close()
}
