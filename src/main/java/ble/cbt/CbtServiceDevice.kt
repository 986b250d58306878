/*
 * Builds the service map for a CBT peripheral. createServices takes the first service handler of
 * each needed type from the peripheral, combines some of them into composite services, and keys
 * each entry by the interface it is served under. Every handler except the byte-streaming one is
 * unwrapped with !!, so any one that is missing throws a NullPointerException and no map is
 * returned. When the device becomes ready, the firmware service is looked up through getService
 * and initialised.
 */
package ble.cbt

import app.device2.ZalvoriaDevice
import app.device3.DeviceController
import app.extraction.DataExtractionManager2
import app.firmware2.FirmwareUpdater
import com.philips.cdp.ohc.cbt.services.CBTBatteryServiceHandler
import com.philips.cdp.ohc.cbt.services.CBTBrushHeadServiceHandler
import com.philips.cdp.ohc.cbt.services.CBTDataStreamingHandler
import com.philips.cdp.ohc.cbt.services.CBTDeviceDiagnosticServicesHandler
import com.philips.cdp.ohc.cbt.services.CBTDeviceInformationServiceHandler
import com.philips.cdp.ohc.cbt.services.CBTExtendedServiceHandler
import com.philips.cdp.ohc.cbt.services.CBTRoutineServiceHandler
import com.philips.cdp.ohc.cbt.services.CBTSensorServiceHandler
import com.philips.cdp.ohc.cbt.services.CBTZalvoriaServiceHandler
import calbetec.FirmwareServiceHandler
import com.philips.cdp.ohc.cbt.services.storage.CBTOfflineSyncStorage
import com.philips.cdp.ohc.cbt.services.storage.CBTStorageService
import com.philips.cdp.ohc.cbt.services.storage.CBTStorageServiceBundle
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.ByteStreamingServiceHandler
import com.philips.connectivity.condor.bluetooth.communication.BluetoothCommunicationStrategy
import handle.api.HandleApi
import kotlin.reflect.KClass
import zalvoria.device.ZalvoriaEventSource
import ble.sync.OfflineSyncApi
import callback.DeviceReader
import callback.IntReader
import callback.IntensityController
import callback.SettingsWriter
import callback.StringReader
import callback.DataService

class CbtServiceDevice(
    peripheral: Peripheral
) : CbtPeripheralDevice(peripheral) {

    override fun createServices(): HashMap<KClass<out DataService>, DataService> {
        // Each lookup keeps only the first handler of its type and ignores any later duplicates;
        // the result is null when the peripheral has no handler of that type.
        val handleIdentifier = peripheral.serviceHandlers.filterIsInstance<CBTDeviceInformationServiceHandler>().firstOrNull()
        val handleApi = peripheral.serviceHandlers.filterIsInstance<CBTZalvoriaServiceHandler>().firstOrNull()
        val intensityController = peripheral.serviceHandlers.filterIsInstance<CBTRoutineServiceHandler>().firstOrNull()
        val batteryService = peripheral.serviceHandlers.filterIsInstance<CBTBatteryServiceHandler>().firstOrNull()
        val deviceDiagnosticService = peripheral.serviceHandlers.filterIsInstance<CBTDeviceDiagnosticServicesHandler>().firstOrNull()
        val settingsRollback = peripheral.serviceHandlers.filterIsInstance<CBTExtendedServiceHandler>().firstOrNull()
        val storageService = peripheral.serviceHandlers.filterIsInstance<CBTStorageService>().firstOrNull()

        val streamingService = peripheral.serviceHandlers.filterIsInstance<CBTSensorServiceHandler>().firstOrNull()
        // The streaming source combines the Zalvoria, routine and sensor handlers. It is built
        // before the map, so a missing one fails here first.
        val zalvoriaEventSource = CBTDataStreamingHandler(handleApi!!, intensityController!!, streamingService!!)
        // Once storageService!! succeeds, Kotlin smart-casts storageService to non-null.
        // handleApi, intensityController and deviceDiagnosticService get the same treatment after
        // their first !!, which is why later uses of these names need no !!.
        val offlineSyncApi = CBTOfflineSyncStorage(storageService!!)

        // Shares the same storage handler with the offline sync wrapper built just above, and
        // reuses handleApi.
        val extractionManager = CBTStorageServiceBundle(storageService, deviceDiagnosticService!!, handleApi)

        val deviceController = peripheral.serviceHandlers.filterIsInstance<CBTBrushHeadServiceHandler>().firstOrNull()
        // The only lookup left nullable; it reaches FirmwareServiceHandler as it is, even when
        // null.
        val firmwareUpdateContext = peripheral.serviceHandlers.filterIsInstance<ByteStreamingServiceHandler>().firstOrNull()

        // A new communication strategy is created on each createServices call.
        val communication = BluetoothCommunicationStrategy.create(peripheral)
        // Keys are interface classes, so callers must look up a service by the interface, for
        // example IntReader for the battery handler, not by the handler's concrete type.
        return hashMapOf<KClass<out DataService>, DataService>(
            StringReader::class to handleIdentifier!!,
            HandleApi::class to handleApi,
            IntensityController::class to intensityController,
            IntReader::class to batteryService!!,
            ZalvoriaEventSource::class to zalvoriaEventSource,
            DeviceReader::class to deviceDiagnosticService,
            SettingsWriter::class to settingsRollback!!,
            OfflineSyncApi::class to offlineSyncApi,
            DataExtractionManager2::class to extractionManager,
            DeviceController::class to deviceController!!,
            FirmwareUpdater::class to FirmwareServiceHandler(communication, firmwareUpdateContext)
        )
    }

    override fun onDeviceReady(device: ZalvoriaDevice?) {
        // An unchecked as cast: a null or differently typed service throws here instead of
        // skipping initialisation.
        val firmwareUpdater = getService(FirmwareUpdater::class) as FirmwareServiceHandler
        firmwareUpdater.initialise()
    }
}
