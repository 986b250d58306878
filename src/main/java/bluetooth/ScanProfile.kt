/*
 * Describes a peripheral type to scan for: its names, identifiers and scan mode, plus the service
 * handlers created for each peripheral.
 */
package bluetooth

import app.bluetooth.advertising.Uuid
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.api.ServiceHandler

interface ScanProfile {

    val name: String

    val displayName: String?

    val identifier: Uuid

    val layout: Uuid

    val scanMode: Int

    fun getServiceHandlers(peripheral: Peripheral): List<ServiceHandler>
}
