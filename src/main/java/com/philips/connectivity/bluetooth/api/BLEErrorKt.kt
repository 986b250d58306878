/*
 * Only CommonBLEError sources can mark an error unrecoverable; every other source yields false.
 */
package com.philips.connectivity.bluetooth.api

fun BLEError.isUnrecoverable(): Boolean {
    return originalEnumValue?.let {
        (it as? CommonBLEError)?.unrecoverable
    } ?: false
}
