/*
 * Raised by ProtocolConfiguration.parse when server configuration bytes are too long, too short or
 * zero-valued.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.v4

internal class ByteStreamingProtocolServerConfigurationException(
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message, cause)
