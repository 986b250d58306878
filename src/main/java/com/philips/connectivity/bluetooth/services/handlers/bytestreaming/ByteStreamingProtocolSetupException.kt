package com.philips.connectivity.bluetooth.services.handlers.bytestreaming

/**
 * An exception for when the byte streaming protocol cannot be set up as expected
 */
class ByteStreamingProtocolSetupException(
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message, cause) {

    /**
     * Shows both message and cause; the default Throwable text shows only class name and message.
     */
    override fun toString(): String = "ByteStreamingProtocolSetupException(message=$message, cause=$cause)"
}
