/*
 * ScanFilter extension that takes a ScanProfile; its empty body has no effect.
 */
package app.bluetooth.advertising

import bluetooth.ScanProfile
import com.philips.connectivity.bluetooth.gatt.ScanFilter

fun ScanFilter.validateFilter(peripheralPlugin: ScanProfile) {
}
