/*
 * Describes one Bluetooth device profile for scanning and connecting. The scan filter matches
 * advertisements by the layout UUID. The identifier exposes a separate primary service UUID.
 * getServiceHandlers builds a device-information handler and an extended byte-streaming handler
 * for each connected peripheral.
 */
package app.zalvoria

import app.bluetooth.advertising.Uuid
import bluetooth.ScanFilterProvider
import bluetooth.ScanProfile
import com.philips.cdp.ohc.cbt.services.CBTDeviceInformationServiceHandler
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.api.ServiceHandler
import com.philips.connectivity.bluetooth.gatt.ScanFilter
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.ByteStreamingServiceHandler

class ZalvoriaDevice : ScanProfile, ScanFilterProvider {

    override val name: String = "Acme Brush"

    /**
     * Returns the companion's primaryUuid, which differs from the layout UUID the scan filter
     * uses.
     */
    override val identifier: Uuid
        get() = primaryServiceUuid

    override val layout: Uuid
        get() = _uuid

    override val scanMode = 10

    /**
     * Built once at construction from layout, so only advertisements listing that single service
     * UUID pass.
     */
    override val scanFilter: ScanFilter =
        ScanFilter(
            serviceUUIDs = setOf(layout),
        )

    /**
     * Returns new handler instances on each call, bound to the given peripheral, with device
     * information listed first.
     */
    override fun getServiceHandlers(peripheral: Peripheral): List<ServiceHandler> {
        return listOf(
            CBTDeviceInformationServiceHandler(peripheral),
            ByteStreamingServiceHandler.createExtended(peripheral)
        )
    }

    /**
     * A getter, so _displayName is read at access time even though it is declared further down.
     */
    override val displayName: String
        get() = _displayName

    companion object {
        private val primaryUuid = Uuid.fromString("10000000-0000-0000-0000-0002a5d50002")
        private val _uuid = Uuid.fromString("e50ba3c0-af04-4564-92ad-fef019489de6")
        val primaryServiceUuid: Uuid
            get() = primaryUuid
    }

    private val _displayName = "Acme Brush"

    private val serviceUuid = primaryUuid

    private val manufacturer = "Acme"

    private val model = "NA"

}
