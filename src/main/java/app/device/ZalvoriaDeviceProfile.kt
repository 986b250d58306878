/*
 * Describes one toothbrush device type for scanning and connection. Scanning matches on the
 * alternate service UUID, which init places in scanFilter; identifier reports the default UUID and
 * layout reports the alternate one. The overridden getters forward to private fields declared
 * further down. Once a peripheral is found, getServiceHandlers supplies the handlers bound to it.
 */
package app.device

import app.bluetooth.advertising.Uuid
import bluetooth.ScanFilterProvider
import bluetooth.ScanProfile
import com.philips.cdp.ohc.cbt.services.CBTBatteryServiceHandler
import com.philips.cdp.ohc.cbt.services.CBTBrushHeadServiceHandler
import com.philips.cdp.ohc.cbt.services.CBTDeviceDiagnosticServicesHandler
import com.philips.cdp.ohc.cbt.services.CBTDeviceInformationServiceHandler
import com.philips.cdp.ohc.cbt.services.CBTExtendedServiceHandler
import com.philips.cdp.ohc.cbt.services.CBTRoutineServiceHandler
import com.philips.cdp.ohc.cbt.services.CBTSensorServiceHandler
import com.philips.cdp.ohc.cbt.services.CBTZalvoriaServiceHandler
import com.philips.cdp.ohc.cbt.services.storage.CBTStorageService
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.api.ServiceHandler
import com.philips.connectivity.bluetooth.gatt.ScanFilter
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.ByteStreamingServiceHandler

public class ZalvoriaDeviceProfile : ScanProfile, ScanFilterProvider {

    override val displayName: String
        get() = productName

    override val identifier: Uuid
        get() = serviceUuid

    override val scanFilter: ScanFilter
    /**
     * This reports maxDevices, which is 10.
     */
    override val scanMode: Int
        get() = maxDevices

    override val layout: Uuid
        get() = alternateServiceUuid

    public companion object {
        /**
         * Publishes the default UUID, which is also the profile identifier; scanning does not match on
         * it.
         */
        public val defaultServiceUuid: Uuid
            get() = DEFAULT_SERVICE_UUID

        /**
         * Companion values are set when the companion loads, before any instance field reads them.
         */
        private val DEFAULT_SERVICE_UUID = Uuid.fromString("10000000-0000-0000-0000-0002a5d50001")
        private val ALT_SERVICE_UUID = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d50001")
    }

    private val vendorName = "Example Oral Care"
    private val productName = "Example Toothbrush"
    override val name: String
        get() = vendorName

    private val serviceUuid: Uuid = DEFAULT_SERVICE_UUID
    private val appName = "Example Oral Care"
    private val fallbackName = "NA"
    private val alternateServiceUuid: Uuid = ALT_SERVICE_UUID
    private val maxDevices: Int = 10

    /**
     * Each call creates ten new handler instances for the given peripheral, so no handlers are
     * shared between calls or peripherals.
     */
    override fun getServiceHandlers(peripheral: Peripheral): List<ServiceHandler> =
        listOf<ServiceHandler>(
            CBTBatteryServiceHandler(peripheral),
            CBTDeviceInformationServiceHandler(peripheral),
            CBTZalvoriaServiceHandler(peripheral),
            CBTRoutineServiceHandler(peripheral),
            CBTDeviceDiagnosticServicesHandler(peripheral),
            CBTExtendedServiceHandler(peripheral),
            CBTStorageService(peripheral),
            CBTSensorServiceHandler(peripheral),
            CBTBrushHeadServiceHandler(peripheral),
            ByteStreamingServiceHandler.createStandard(peripheral)
        )

    /**
     * Initializers and init blocks run in textual order. This block must stay below the
     * alternateServiceUuid declaration so that the field is set when the filter is built.
     */
    init {
        scanFilter = ScanFilter(setOf(alternateServiceUuid))
    }

}
