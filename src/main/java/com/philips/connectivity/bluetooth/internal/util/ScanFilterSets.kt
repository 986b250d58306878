package com.philips.connectivity.bluetooth.internal.util

import app.bluetooth.BluetoothHolder
import app.bluetooth.advertising.validateFilter
import bluetooth.toScanFilter
import com.philips.connectivity.bluetooth.gatt.ScanFilter

internal fun scanFilters(): Set<ScanFilter> {
    val centralHolder = BluetoothHolder.central
    val filters = ArrayList<ScanFilter>()
    centralHolder.scanProfiles.forEach {
        val scanFilter = toScanFilter(it)
        // Each filter is checked against its profile before use; equal filters collapse into one
        // set entry.
        validateFilter(scanFilter, it)
        filters.add(scanFilter)
    }
    return filters.toSet()
}
