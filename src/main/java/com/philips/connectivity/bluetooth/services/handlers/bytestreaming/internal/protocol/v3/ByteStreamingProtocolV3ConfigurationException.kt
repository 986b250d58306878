/*
 * Signals an invalid protocol configuration, carrying an optional message and cause.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming.internal.protocol.v3

internal class ByteStreamingProtocolV3ConfigurationException(
    message: String? = null,
    cause: Throwable? = null,
): Exception(message, cause)
