/*
 * Scopes the root storage to one peripheral under peripherals/<address>, and can be used wherever
 * a PeripheralStore is expected.
 */
package com.philips.connectivity.bluetooth.internal.util

internal class PeripheralStorage(
    connectivityBluetoothStorage: ConnectivityBluetoothStorage,
    peripheralAddress: String
) : KeyPrefixStorage(
    KeyPrefixStorage.peripheralKey(peripheralAddress), connectivityBluetoothStorage), PeripheralStore
