/*
 * Collects one scan filter per peripheral plugin registered on the central holder, passes each
 * filter to validateFilter together with its plugin, and returns the filters as a set.
 */
package com.philips.connectivity.bluetooth.internal.util

import app.bluetooth.BluetoothHolder
import app.bluetooth.advertising.validateFilter
import bluetooth.toScanFilter
import com.philips.connectivity.bluetooth.gatt.ScanFilter

internal fun scanFilters(): Set<ScanFilter> {
    val centralHolder = BluetoothHolder.central
    val filters = ArrayList<ScanFilter>()
    centralHolder.getPeripheralPlugins().forEach {
        val scanFilter = it.toScanFilter()
        scanFilter.validateFilter(it)
        filters.add(scanFilter)
    }
    // Converting to a set drops any filters that compare equal.
    return filters.toSet()
}
