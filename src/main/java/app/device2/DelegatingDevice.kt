/*
 * Presents a ZalvoriaDevice as one object implementing the handle, reader, controller, sync,
 * extraction and firmware interfaces. Each call is forwarded to the device service registered for
 * that interface type. The service is looked up through getService on every call rather than
 * cached. Every forward uses a safe call, so a missing service turns the call into a no-op and the
 * Boolean queries into false. Most methods map to one service, but cancel2 reaches both offline
 * sync and data extraction, and shutdown drives three calls in a set order.
 */
package app.device2

import app.device3.DeviceController
import app.device3.SerialListener
import app.extraction.DataExtractionListener
import app.extraction.DataExtractionManager2
import app.firmware2.FirmwareInfo
import app.firmware2.FirmwareListener
import app.firmware2.FirmwareUpdateListener
import app.firmware2.FirmwareUpdater
import ble.sync.OfflineSyncApi
import ble.sync.OfflineSyncListener
import callback.Callback
import callback.DeviceReader
import callback.IntReader
import callback.IntensityController
import callback.ResultListener
import callback.SettingsWriter
import callback.StringReader
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.connectivity.services.storage.SessionTypes
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import handle.api.TimeBeforeAssociationAndHandleTime
import handle.api.HandleApi
import zalvoria.device.ZalvoriaEventSource
import zalvoria.device.ZalvoriaListener
import java.util.Date

class DelegatingDevice(private val device: ZalvoriaDevice) : HandleApi, StringReader, ZalvoriaEventSource, IntReader, IntensityController, SettingsWriter, DeviceReader, OfflineSyncApi, DataExtractionManager2, DeviceController, FirmwareUpdater {
    /**
     * Each helper does a fresh lookup. Callers use the result with ?., so a device without that
     * service simply skips the call.
     */
    private fun intReader() = device.getService(IntReader::class)
    private fun deviceController() = device.getService(DeviceController::class)
    private fun zalvoriaEventSource() = device.getService(ZalvoriaEventSource::class)
    private fun dataExtractionManager() = device.getService(DataExtractionManager2::class)
    private fun deviceReader() = device.getService(DeviceReader::class)
    private fun settingsWriter() = device.getService(SettingsWriter::class)
    private fun firmwareUpdater() = device.getService(FirmwareUpdater::class)
    private fun offlineSyncApi() = device.getService(OfflineSyncApi::class)
    private fun intensityController() = device.getService(IntensityController::class)
    private fun handleApi() = device.getService(HandleApi::class)
    private fun stringReader() = device.getService(StringReader::class)

    /**
     * The three setListener overloads are told apart only by parameter type: data extraction,
     * Zalvoria events and firmware each go to a different service.
     */
    override fun setListener(listener: DataExtractionListener) {
        dataExtractionManager()?.setListener(listener)
    }

    /**
     * Returns false both when the updater is idle and when the device has no firmware updater, so
     * callers cannot tell the two apart.
     */
    override fun isBusy(): Boolean {
        return firmwareUpdater()?.isBusy() ?: false
    }

    /**
     * Battery subscription goes to DeviceController, while the one-off readBattery goes to
     * DeviceReader.
     */
    override fun subscribeToBatteryLevel(listener: Callback<Int>) {
        deviceController()?.subscribeToBatteryLevel(listener)
    }

    override fun subscribeToTimer(listener: Callback<Int>) {
        deviceController()?.subscribeToTimer(listener)
    }

    /**
     * Cancels only the firmware updater; sync and extraction are cancelled through cancel2.
     */
    override fun cancel() {
        firmwareUpdater()?.cancel()
    }

    /**
     * setOfflineSyncListener, resetOfflineDownloadState, setReadyToDownload2, setDownloadEnabled,
     * setLastStoredSessions and setSessionTypes are all forwarded to OfflineSyncApi. Without that
     * service, none of them take effect.
     */
    override fun setOfflineSyncListener(listener: OfflineSyncListener?) {
        offlineSyncApi()?.setOfflineSyncListener(listener)
    }

    override fun readName(listener: Callback<String>) {
        stringReader()?.readName(listener)
    }

    /**
     * readFirmware2 goes to DeviceReader and reports a String, whereas readFirmware goes to
     * FirmwareUpdater and reports a FirmwareInfo.
     */
    override fun readFirmware2(listener: Callback<String>) {
        deviceReader()?.readFirmware2(listener)
    }

    /**
     * The serial subscription uses DeviceController, while readSerial uses StringReader.
     */
    override fun subscribeToSerial(listener: Callback<String>) {
        deviceController()?.subscribeToSerial(listener)
    }

    override fun resetOfflineDownloadState() {
        offlineSyncApi()?.resetOfflineDownloadState()
    }

    override fun downloadSessionData(dataExtractionTypes: List<DataExtractionType>) {
        dataExtractionManager()?.downloadSessionData(dataExtractionTypes)
    }

    override fun setReadyToDownload2(readyToDownload: Boolean) {
        offlineSyncApi()?.setReadyToDownload2(readyToDownload)
    }

    override fun readBattery(listener: Callback<Int>) {
        deviceReader()?.readBattery(listener)
    }

    /**
     * Every request method here, and writeRoutine, is forwarded to HandleApi and answers through
     * its callback or listener.
     */
    override fun requestAvailableRoutineIds(availableRoutineIdListener: Callback<ByteArray>) {
        handleApi()?.requestAvailableRoutineIds(availableRoutineIdListener)
    }

    override fun writeSettings(settings: Int, listener: ResultListener) {
        settingsWriter()?.writeSettings(settings, listener)
    }

    override fun registerListener(listener: ZalvoriaListener) {
        zalvoriaEventSource()?.registerListener(listener)
    }

    override fun readFirmware(readListener: Callback<FirmwareInfo>) {
        firmwareUpdater()?.readFirmware(readListener)
    }

    override fun startSession() {
        deviceController()?.startSession()
    }

    override fun startSync() {
        offlineSyncApi()?.startSync()
    }

    override fun requestCumulativeMotorRuntime(cumulativeMotorRuntimeListener: Callback<Int>) {
        handleApi()?.requestCumulativeMotorRuntime(cumulativeMotorRuntimeListener)
    }

    override fun writeRoutine(routineId: Int, routineWriteListener: ResultListener) {
        handleApi()?.writeRoutine(routineId, routineWriteListener)
    }

    override fun stopSession() {
        deviceController()?.stopSession()
    }

    override fun readSerial(listener: Callback<String>) {
        stringReader()?.readSerial(listener)
    }

    /**
     * The session id is read from IntensityController, not from HandleApi or DeviceReader.
     */
    override fun readSessionId(sessionIdListener: Callback<Int>) {
        intensityController()?.readSessionId(sessionIdListener)
    }

    override fun setSerialListener(listener: SerialListener?) {
        deviceController()?.setSerialListener(listener)
    }

    override fun requestHandleTime(handleTimeListener: Callback<Date>) {
        handleApi()?.requestHandleTime(handleTimeListener)
    }

    override fun requestAssociationTimes(handleTimeListener: Callback<TimeBeforeAssociationAndHandleTime>) {
        handleApi()?.requestAssociationTimes(handleTimeListener)
    }

    /**
     * Offline sync is cancelled before data extraction. Each step is skipped on its own if its
     * service is missing.
     */
    override fun cancel2() {
        offlineSyncApi()?.cancel2()
        dataExtractionManager()?.cancel2()
    }

    override fun writeIntensity(intensity: ByteArray, intensityWriteListener: ResultListener) {
        intensityController()?.writeIntensity(intensity, intensityWriteListener)
    }

    /**
     * As with isBusy, false also covers a missing firmware updater.
     */
    override fun isReady(): Boolean {
        return firmwareUpdater()?.isReady() ?: false
    }

    override fun writeFirmware(firmwareData: ByteArray) {
        firmwareUpdater()?.writeFirmware(firmwareData)
    }

    override fun setDownloadEnabled(enabled: Boolean) {
        offlineSyncApi()?.setDownloadEnabled(enabled)
    }

    /**
     * stopSession2 stops through ZalvoriaEventSource, whereas stopSession stops through
     * DeviceController.
     */
    override fun stopSession2() {
        zalvoriaEventSource()?.stopSession2()
    }

    override fun requestHandleState(handleStateListener: Callback<HandleState>) {
        handleApi()?.requestHandleState(handleStateListener)
    }

    override fun setLastStoredSessions(lastStoredGyroSession: Int, lastStoredBrushingSession: Int) {
        offlineSyncApi()?.setLastStoredSessions(lastStoredGyroSession, lastStoredBrushingSession)
    }

    override fun readModel(listener: Callback<String>) {
        stringReader()?.readModel(listener)
    }

    override fun setListener(listener: FirmwareListener) {
        firmwareUpdater()?.setListener(listener)
    }

    /**
     * start runs the firmware updater. start3, startSync and startSession start data extraction,
     * offline sync and a controller session respectively.
     */
    override fun start() {
        firmwareUpdater()?.start()
    }

    override fun readStatus(listener: Callback<Int>) {
        deviceReader()?.readStatus(listener)
    }

    override fun subscribeToMode(listener: Callback<Int>) {
        deviceController()?.subscribeToMode(listener)
    }

    /**
     * Mode is read through SettingsWriter but subscribed to through DeviceController.
     */
    override fun readMode(listener: Callback<Int>) {
        settingsWriter()?.readMode(listener)
    }

    override fun setFirmwareUpdateListener(firmwareUpdateListener: FirmwareUpdateListener) {
        firmwareUpdater()?.setFirmwareUpdateListener(firmwareUpdateListener)
    }

    override fun readBlob(listener: Callback<ByteArray>) {
        deviceReader()?.readBlob(listener)
    }

    /**
     * IntReader is used only by readInt.
     */
    override fun readInt(listener: Callback<Int>) {
        intReader()?.readInt(listener)
    }

    override fun start3() {
        dataExtractionManager()?.start3()
    }

    override fun readRaw(listener: Callback<ByteArray>) {
        deviceReader()?.readRaw(listener)
    }

    override fun setSessionTypes(sessionTypes: List<SessionTypes>) {
        offlineSyncApi()?.setSessionTypes(sessionTypes)
    }

    override fun readCount(listener: Callback<Int>) {
        deviceReader()?.readCount(listener)
    }

    override fun subscribeToProgress(listener: Callback<Int>) {
        deviceController()?.subscribeToProgress(listener)
    }

    override fun readLevel(listener: Callback<Int>) {
        deviceReader()?.readLevel(listener)
    }

    /**
     * Also returns false when the device has no data extraction service.
     */
    override fun isDownloading(): Boolean {
        return dataExtractionManager()?.isDownloading() ?: false
    }

    /**
     * Stops the event-source session, then the controller session, then starts offline sync. Any
     * of the three is skipped when its service is absent.
     */
    fun shutdown() {
        stopSession2()
        stopSession()
        startSync()
    }
}
