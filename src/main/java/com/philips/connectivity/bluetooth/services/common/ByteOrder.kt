/*
 * Names the two byte orders, big-endian and little-endian, as enum constants.
 */
package com.philips.connectivity.bluetooth.services.common

enum class ByteOrder {
    BIG_ENDIAN,
    LITTLE_ENDIAN,
}
