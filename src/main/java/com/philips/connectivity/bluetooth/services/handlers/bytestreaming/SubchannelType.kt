/*
 * Lists the two subchannel kinds, PLATFORM and PROPOSITION, as enum constants.
 */
package com.philips.connectivity.bluetooth.services.handlers.bytestreaming

enum class SubchannelType {
    PLATFORM,
    PROPOSITION
}
