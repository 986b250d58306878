/*
 * Lets a scan profile supply its own ScanFilter instead of the one built from its layout and name.
 */
package bluetooth

import com.philips.connectivity.bluetooth.gatt.ScanFilter

interface ScanFilterProvider {
    val scanFilter: ScanFilter
}
