/*
 * Lets a ScanProfile opt into custom matching or filtering by also implementing PeripheralMatcher
 * or ScanFilterProvider.
 */
package bluetooth

import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.gatt.ScanFilter
import scan.ScanModes

/**
 * A profile that is not a matcher accepts every peripheral.
 */
fun ScanProfile.matches(peripheral: Peripheral): Boolean {
    return when (this) {
        is PeripheralMatcher -> matches(peripheral)
        else -> true
    }
}

/**
 * Without a provider, the filter uses layout as its only service UUID, together with name.
 */
fun ScanProfile.toScanFilter(): ScanFilter {
    return when (this) {
        is ScanFilterProvider -> scanFilter
        else -> ScanFilter(
            serviceUUIDs = setOf(layout),
            name = name,
        )
    }
}

val ScanProfile.signalLevel: Int
    get() = ScanModes.toSignalLevel(scanMode)
