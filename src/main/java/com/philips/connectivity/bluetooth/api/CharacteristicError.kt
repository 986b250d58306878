/*
 * Enumerates characteristic failures; each error code is the entry's ordinal, so reordering
 * entries changes the codes.
 */
package com.philips.connectivity.bluetooth.api

/**
 * Set of common characteristic errors.
 */
enum class CharacteristicError : BLEErrorSource {
    CHARACTERISTIC_NOTIFY_FAILURE,
    CHARACTERISTIC_NOT_FOUND,
    CHARACTERISTIC_READ_FAILURE,
    CHARACTERISTIC_UNSUPPORTED_OPERATION,
    CHARACTERISTIC_WRITE_FAILURE,
    CHARACTERISTIC_UPDATE_NONPARSABLE_BYTES;
}
