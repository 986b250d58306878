/*
 * Single-method predicate on a peripheral, so a lambda can implement it.
 */
package bluetooth

import com.philips.connectivity.bluetooth.api.Peripheral

fun interface PeripheralMatcher {
    fun matches(peripheral: Peripheral): Boolean
}
