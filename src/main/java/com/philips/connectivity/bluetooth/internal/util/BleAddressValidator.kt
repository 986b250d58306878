/*
 * Validates a Bluetooth address with the platform check, upper-casing it first so that lower-case
 * hex digits pass.
 */
package com.philips.connectivity.bluetooth.internal.util

import android.bluetooth.BluetoothAdapter

internal object BleAddressValidator {
    fun isValidAddress(bleDeviceAddress: String) =
        BluetoothAdapter.checkBluetoothAddress(bleDeviceAddress.uppercase())
}
