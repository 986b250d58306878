/*
 * Lists library-wide error causes, each flagged as recoverable or not, and isUnrecoverable reads
 * that flag. Codes default to the ordinal, so inserting an entry shifts every later code.
 */
package com.philips.connectivity.bluetooth.api

enum class CommonBLEError(val unrecoverable: Boolean) : BLEErrorSource {
    /**
     * UNKNOWN has code 0; fromException falls back to it for any throwable that is neither a
     * BLEError nor a cancellation.
     */
    UNKNOWN(unrecoverable = false),
    CANCELLED(unrecoverable = false),
    BLUETOOTH_OFF(unrecoverable = true),
    TIMEOUT(unrecoverable = false),
    MISSING_PERMISSIONS(unrecoverable = true),
    PERIPHERAL_NOT_CONNECTED(unrecoverable = false),
    PERIPHERAL_DISCONNECTED(unrecoverable = false),
    MALFORMED_PERIPHERAL_ADDRESS(unrecoverable = true),
    UNKNOWN_PERIPHERAL_TYPE_ID(unrecoverable = false),
    UNKNOWN_PERIPHERAL_ADDRESS(unrecoverable = false),
    L2CAP_CHANNELS_NOT_SUPPORTED(unrecoverable = true),
    MISSING_SCAN_FILTER(unrecoverable = false),
    MISSING_PLUGIN(unrecoverable = true),
    MISSING_SERVICES(unrecoverable = true),
    FEATURE_NOT_SUPPORTED(unrecoverable = true),
    BOND_LOST(unrecoverable = true),
    LOCATION_OFF(unrecoverable = true)
    ;
}
