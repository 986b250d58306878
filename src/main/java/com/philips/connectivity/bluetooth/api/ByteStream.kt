package com.philips.connectivity.bluetooth.api

interface ByteStream {
    /**
     * Write an array of bytes to the [ByteStream].
     */
    fun write(bytes: ByteArray)

    /**
     * Whether the underlying stream can carry data now.
     */
    val isAvailable: Boolean

    /**
     * Queues bytes to go out over the stream.
     */
    fun send(bytes: ByteArray)
    fun addListener(byteStreamListener: ByteStreamListener)
    fun removeListener(byteStreamListener: ByteStreamListener)

    /**
     * Each callback names its stream, so one listener can serve several streams.
     */
    interface ByteStreamListener {
        fun onDataReceived(byteStream: ByteStream, bytes: ByteArray)
        fun onStreamOpened(byteStream: ByteStream)
        fun onStreamClosed(byteStream: ByteStream)
    }
}
