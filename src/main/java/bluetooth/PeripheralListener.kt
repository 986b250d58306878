/*
 * Connection callbacks for a peripheral; both default to no-ops, so implementers override only
 * what they need.
 */
package bluetooth

import com.philips.connectivity.bluetooth.api.Peripheral

interface PeripheralListener {
    fun onConnected(peripheral: Peripheral) {}
    fun onDisconnected(peripheral: Peripheral) {}
}
