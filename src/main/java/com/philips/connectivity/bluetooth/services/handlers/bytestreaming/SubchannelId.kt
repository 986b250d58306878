/*
 * Wraps a subchannel number as an inline value class, and construction throws
 * IllegalArgumentException for any value outside 0 to 63.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming

@JvmInline
value class SubchannelId(val value: Int) {
    init {
        require(value in 0..63)
    }
}
