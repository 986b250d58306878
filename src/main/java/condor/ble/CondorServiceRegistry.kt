/*
 * Builds the Condor data services for one connected peripheral. Each port is created once per
 * registry, all on the same communication strategy. getServices then builds handlers on those
 * ports and returns them in a map keyed by the interface class a caller looks a service up by.
 * Several handler instances appear under more than one key, so the entries that share an instance
 * act on the same object.
 */
package condor.ble

import app.battery.BatteryLevelReader
import app.diagnostics.CondorDiagnosticsReader
import app.device3.DeviceController
import app.extraction.DataExtractionManager2
import app.firmware2.FirmwareUpdater
import app.routine.CondorRoutineServiceHandler
import app.sensor.BleSensorStream
import app.pridevan.ZalvoriaServiceHandler
import app.condor.CondorServices
import app.condor.CondorStorage
import app.condor.CondorStorageClearer
import oblania.BrushHeadServiceHandler
import callback.DataService
import callback.DeviceReader
import callback.IntReader
import callback.IntensityController
import callback.SettingsWriter
import callback.StringReader
import ble.sync.OfflineSyncApi
import com.philips.cdp.ohc.cbt.services.CBTDeviceInformationServiceHandler
import com.philips.cdp.ohc.condor.services.batteryService.BatteryServicePort
import com.philips.cdp.ohc.condor.services.elvivik.BrushHeadPort
import com.philips.cdp.ohc.condor.services.deviceDiagnosticsService.DeviceDiagnosticsPort
import com.philips.cdp.ohc.condor.services.extended.ExtendedPort
import com.philips.cdp.ohc.condor.services.routinestatus.RoutineStatusPort
import com.philips.cdp.ohc.condor.services.sensordata.SensorBinaryPort
import com.philips.cdp.ohc.condor.services.sensordata.SensorPort
import com.philips.cdp.ohc.condor.services.zalvoria.ZalvoriaPort
import com.philips.cdp.ohc.condor.services.storage.StorageBinaryPort
import com.philips.cdp.ohc.condor.services.storage.StoragePort
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.condor.bluetooth.communication.BluetoothCommunicationStrategy
import com.philips.connectivity.condor.core.port.firmware.FirmwarePort
import obnera.ExtendedPortSettingsAdapter
import device.services.ServiceHandlerGroup
import firmware.FirmwareHandler
import handle.api.HandleApi
import kotlin.reflect.KClass
import zalvoria.device.ZalvoriaEventSource

class CondorServiceRegistry(
    private val communicationStrategy: BluetoothCommunicationStrategy,
    private val peripheral: Peripheral,
) {
    /**
     * All ports live as long as the registry, so handlers from repeated getServices calls share
     * these ports.
     */
    private val firmwarePort = FirmwarePort(communicationStrategy)
    private val zalvoriaPort = ZalvoriaPort(communicationStrategy)
    private val routineStatusPort = RoutineStatusPort(communicationStrategy)
    private val sensorBinaryPort = SensorBinaryPort(communicationStrategy)
    private val sensorPort = SensorPort(communicationStrategy)
    private val storagePort = StoragePort(communicationStrategy)
    private val storageBinaryPort = StorageBinaryPort(communicationStrategy)
    private val deviceDiagnosticsPort = DeviceDiagnosticsPort(communicationStrategy)
    private val brushHeadPort = BrushHeadPort(communicationStrategy)
    private val extendedPort = ExtendedPort(communicationStrategy)
    private val batteryServicePort = BatteryServicePort(communicationStrategy)

    private fun createZalvoriaHandler() = ZalvoriaServiceHandler(zalvoriaPort)

    private fun createRoutineStatusHandler() = CondorRoutineServiceHandler(routineStatusPort)

    private fun createSensorHandler() = BleSensorStream(sensorPort, sensorBinaryPort)

    /**
     * Device information is the only handler built from the peripheral itself instead of from a
     * port.
     */
    private fun createDeviceInformationHandler() = CBTDeviceInformationServiceHandler(peripheral)

    private fun createBatteryServiceHandler() = BatteryLevelReader(batteryServicePort)

    private fun createBrushHeadHandler() = BrushHeadServiceHandler(brushHeadPort)

    private fun createDeviceDiagnosticsHandler() = CondorDiagnosticsReader(deviceDiagnosticsPort)

    private fun createExtendedHandler() = ExtendedPortSettingsAdapter(extendedPort)

    /**
     * Each call builds a fresh set of handlers and returns a map of twelve entries; calling it
     * twice gives new handler objects over the same ports.
     */
    fun getServices(): HashMap<KClass<out DataService>, DataService> {
        // These are held in locals so one instance can appear under several keys; for example,
        // zalvoriaHandler is registered under HandleApi, inside the ZalvoriaEventSource group and
        // inside CondorServices.
        val zalvoriaHandler = createZalvoriaHandler()
        val routineStatusHandler = createRoutineStatusHandler()
        val sensorHandler = createSensorHandler()
        // One CondorStorage backs both the OfflineSyncApi clearer and the DataExtractionManager2
        // entry, so both act on the same storage object, and deviceDiagnosticsHandler is likewise
        // shared between DeviceReader and CondorServices.
        val storage = CondorStorage(storagePort, storageBinaryPort)
        val storageClearer = CondorStorageClearer(storage)
        val deviceDiagnosticsHandler = createDeviceDiagnosticsHandler()

        // ZalvoriaEventSource maps to a group of the Zalvoria, routine status and sensor handlers,
        // the same objects that are also registered singly under HandleApi, IntensityController
        // and BleSensorStream.
        return hashMapOf<KClass<out DataService>, DataService>(
            StringReader::class to createDeviceInformationHandler(),
            HandleApi::class to zalvoriaHandler,
            IntensityController::class to routineStatusHandler,
            BleSensorStream::class to sensorHandler,
            DeviceController::class to createBrushHeadHandler(),
            ZalvoriaEventSource::class to ServiceHandlerGroup(
                zalvoriaHandler,
                routineStatusHandler,
                sensorHandler,
            ),
            DeviceReader::class to deviceDiagnosticsHandler,
            SettingsWriter::class to createExtendedHandler(),
            OfflineSyncApi::class to storageClearer,
            DataExtractionManager2::class to CondorServices(
                storage,
                deviceDiagnosticsHandler,
                zalvoriaHandler,
            ),
            IntReader::class to createBatteryServiceHandler(),
            FirmwareUpdater::class to FirmwareHandler(firmwarePort),
        )
    }
}
