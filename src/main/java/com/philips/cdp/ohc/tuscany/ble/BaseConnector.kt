/*
 * Drives a toothbrush handle over BLE, from scanning through to a connected session. Scanning runs
 * through scanHandler messages on the main looper, and discovered handles collect in
 * scannedHandles. When a scan completes, onScanCompleted picks a handle by cached profile, by
 * count or by RSSI, and connectToTuscanyHandle starts the link. The connected handle's model
 * number is then read and checked, brushHeadManager calls back through onBrushHandle, and
 * onZalvoriaHandleConnected wires deviceFeatures, sensor listeners, firmware and offline-session
 * sync. Four maps keyed by device identifier track scanned, connecting, connected and receiver
 * state, bleEnabled gates the scan messages, and the UI hears of progress through numbered
 * messages sent to the BleResponseHandler.
 */
package com.philips.cdp.ohc.tuscany.ble

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

import analytics.AnalyticsParam
import analytics.PerformanceTracker
import handle.api.TimeBeforeAssociationAndHandleTime
import app.device2.DelegatingDevice
import app.device2.ZalvoriaBLEError
import app.device2.ZalvoriaDevice
import app.device2.ZalvoriaScanManager
import ble.events.BleEvent
import ble.events.BleEventListener
import ble.events.BleEventReporter
import bluetooth.BluetoothStateMonitor
import app.brushing.sync.BleBrushController
import app.brushing.sync.BrushHandleListener
import app.brushing.sync.LifeTimeUsageReader
import app.brushing.sync.BrushHeadDetailsListener
import brushing.BrushHeadManager
import app.brushing.sync.HandleInfoProvider
import app.brushing.sync.OfflineBrushingSyncHandler
import app.brushing.sync.OfflineSessionSaver
import callback.Callback
import analytics4.ConnectivityHelper
import app.brushing2.HandleEventListener
import app.di.AppKoinModules
import app.errors2.ErrorReporter
import app.eventbus.postEvent
import app.firmware.FirmwareUpdateManager
import app.firmware.FirmwareUpdateController
import app.firmware.FirmwareVersionListener
import app.firmware2.FirmwareListener
import ble.BleResponseHandler
import app.callback2.IntCallback
import app.callback2.StringCallback
import location.permission.BluetoothPermissionChecker
import app.ble.BluetoothUtils
import location.permission.LocationPermissions
import ble2.BleConnectionListener
import ble2.BleScanner
import session.data.SessionCompleteListener
import session.data.SessionErrorListener
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.CrashLogUtils
import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.InvalidChargerManager
import app.elvivik.support.TimeUtils
import app.elvivik.support.TuscanyUtils

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.connectivity.services.storage.SessionTypes
import com.philips.cdp.ohc.tuscany.RoutineIdToBrushMode
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.ble.storedsessionstates.OfflineDownloadState
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

import java.util.Date

/**
 * Base BLE connector that manages BLE scanning, handle discovery,
 * connection lifecycle and session-related operations.
 */
open class BaseConnector(
    protected val context: Context,
    protected val bleManager: ZalvoriaScanManager
) : BleConnectionListener,
    BleBrushController,
    HandleInfoProvider,
    BrushHandleListener,
    SessionCompleteListener,
    SessionErrorListener {

    /**
     * Set in registerListeners from bleManager.scanner during init; every scan start, stop and
     * enable call goes through it.
     */
    protected lateinit var bleScanner: BleScanner
    /**
     * Passed as the timeout to connect2 in connectToTuscanyHandle; updateScanTimeout replaces the
     * 120000 ms default for later connections.
     */
    private var scanTimeoutMillis: Long = 120000L
    /**
     * Told of each profile connect and disconnect, and handed to every BleHandleController as its
     * handle state listener; exposed as FirmwareUpdateController through getFirmwareUpdateProvider
     * and getSessionTracker.
     */
    private val sessionTracker: FirmwareUpdateManager
    /**
     * One BleHandleController per device identifier, created in registerSensorDataListener and
     * switched active or inactive rather than removed.
     */
    private val sensorListeners = HashMap<String, BleHandleController>(3)
    private var brushHeadManager: BrushHeadManager
    /**
     * The connected handle's serviceRegistry. It stays null until onZalvoriaHandleConnected or
     * setSessionIdListener fills it, and until then every ?. feature call on it is skipped.
     */
    private var deviceFeatures: DelegatingDevice? = null
    /**
     * Installed on deviceFeatures by registerFirmwareUpgradeListener, so a firmware notice from
     * the handle reaches onFirmwareUpgradeAvailable.
     */
    private var scanCallback: FirmwareListener = FirmwareListener { onFirmwareUpgradeAvailable() }
    private var configurationClient: ShanghaiConfigurationClient? = null
    /**
     * elapsedRealtime at the last scan-start message; addScannedHandle measures its 8000 ms window
     * from this value.
     */
    private var lastScanTimeMillis: Long = 0
    /**
     * The UI message target; while it is null, dispatchHandleEvent and sendBundleToUi only log.
     */
    private var bleResponseHandler: Handler? = null
    /**
     * Handles passed to connect2 that have not yet reached onHandleConnected; clearScannedHandles
     * keeps any scanned entry whose key is in here.
     */
    private val connectingHandles = HashMap<String, ZalvoriaDevice>(3)
    private lateinit var brushHeadDetailsListener: BrushHeadDetailsListener
    /**
     * A no-op default; onSessionError and onDisconnected report Bluetooth on and off to it.
     */
    private var bluetoothStateMonitor: BluetoothStateMonitor = object : BluetoothStateMonitor {
        override fun onBluetoothEnabled() {}
        override fun onBluetoothDisabled() {}
    }
    /**
     * Cleared by deactivate and set by startSession. While it is false, scanHandler ignores both
     * messages and onScanCompleted returns early; isConnected reports this value.
     */
    protected var bleEnabled = true
        private set
    /**
     * Set from the handle features when a profile handle connects and reset when that handle
     * disconnects. It decides whether a configuration client is created and which offline
     * controller setBrushHeadController builds.
     */
    private var smartBrushHeadSupported = false
    /**
     * Moves from NOT_STARTED to IN_PROGRESS when notifyStopped enables download, and to COMPLETED
     * on onSessionReady. It returns to NOT_STARTED when the download restarts or the profile
     * handle disconnects.
     */
    private var offlineDownloadState: OfflineDownloadState
    private var brushHeadController: OfflineSessionSync? = null
    /**
     * Candidates from the current scan, keyed by identifier. clearScannedHandles empties it except
     * for connecting handles, and disconnectOtherHandles empties it fully.
     */
    private val scannedHandles = HashMap<String, ZalvoriaDevice>(2)
    /**
     * Read and written only through isDiscovering and setDiscovering.
     */
    private var brushHeadSupported = false
    /**
     * Routine ids read from the connected handle; setBrushMode checks against them, and a profile
     * handle disconnect sets them back to null.
     */
    private var routineModes: ByteArray? = null
    /**
     * One ConnectionStateReceiver per identifier, reused on reconnect so that an existing
     * Connected state can be detected and dropped first.
     */
    private val connectionReceivers = HashMap<String, ConnectionStateReceiver>(2)
    private var deviceListener: HandleEventListener? = null
    /**
     * Handles that passed the model check; onAllHandlesConnected picks its handle from here.
     */
    private val connectedHandles = HashMap<String, ZalvoriaDevice>(2)
    /**
     * The active profile handle. isReady, isHandleReady, isHandleAvailable and setFeedbackEnabled
     * all depend on it, and disconnect clears it.
     */
    private var connectedHandle: ZalvoriaDevice? = null
    /**
     * True from the multiple-handle notice in selectBestHandle until the next completed scan,
     * which then connects the handle with the strongest signal.
     */
    private var rssiScanInProgress = false

    /**
     * Used to deliver battery reads on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Makes ConnectivityHelper.logFirstConnectionFailure run only once per connector instance.
     */
    private var handleInfoSent: Boolean

    /** Message 1 starts a scan when allowed, message 0 stops the running scan. */
    private val scanHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Needs Bluetooth on and the permission granted; otherwise the message is dropped with no
        // UI notice. lastScanTimeMillis is stamped even when a scan is already running, but
        // candidates are cleared only when a fresh 10000 ms scan starts.
        private fun startScanIfAllowed() {
            if (with(BluetoothUtils) { context.isBluetoothEnabled() } && BluetoothPermissionChecker.isGranted(context)) {
                dispatchHandleEvent(9)
                lastScanTimeMillis = SystemClock.elapsedRealtime()
                TuscanyLogger.info("BLE", "Aurora BLE scanner scan in progress : " + bleScanner.isScanning)
                if (!bleScanner.isScanning) {
                    CrashLogUtils.logLabeled("BLE", "startScan")
                    bleScanner.startScanning(10000L)
                    clearScannedHandles()
                }
            }
        }

        // Drops the non-connecting candidates, then stops the scanner.
        private fun stopScanAndClear() {
            clearScannedHandles()
            bleScanner.stopScanning()
        }

        // Both message codes are ignored while bleEnabled is false.
        override fun handleMessage(msg: Message) {
            if (bleEnabled) {
                val what = msg.what
                if (what == 1) {
                    startScanIfAllowed()
                } else if (what == 0) {
                    stopScanAndClear()
                }
            }
        }
    }

    /**
     * Runs after the property initializers declared above it, so the scan maps and handlers exist
     * when registerListeners attaches this connector to the scanner. brushHeadManager reports
     * supported handles back through onBrushHandle.
     */
    init {
        registerListeners()
        brushHeadManager = BrushHeadManager().apply { setListener(this@BaseConnector) }
        handleInfoSent = false
        sessionTracker = FirmwareUpdateManager()
        offlineDownloadState = OfflineDownloadState.NOT_STARTED
    }

    /**
     * Stores discovered BLE devices for later connection.
     */
    private fun addScannedHandle(device: ZalvoriaDevice) {
        // Only the first sighting of an identifier counts. When it is the very first candidate, no
        // RSSI round is running and the scan began less than 8000 ms ago, the scan is cut to end
        // 1000 ms later. For example, a first hit at 3000 ms ends the scan near 4000 ms instead of
        // 10000 ms, and handles found in that last second are still added.
        val key = device.getIdentifier()
        if (scannedHandles[key] == null) {
            scannedHandles[key] = device
            if (!rssiScanInProgress && scannedHandles.size == 1 &&
                SystemClock.elapsedRealtime() - lastScanTimeMillis < 8000
            ) {
                TuscanyLogger.info("BLE", "finishing scan in 1000 before actual scan timeout 10000")
                bleScanner.stopScanningAfter(1000L)
            }
        }
    }

    /** Sends data bundle to UI via BLE response handler. */
    private fun sendBundleToUi(what: Int, bundle: Bundle?) {
        // A fresh Message carries the code in what and the bundle as data; with no handler set,
        // nothing is sent.
        TuscanyLogger.info(
            "BLE",
            "******** updateUI Bundle responseHandler: " + bleResponseHandler + "....." + this
        )
        bleResponseHandler?.let {
            val message = Message()
            message.what = what
            message.setData(bundle)
            it.sendMessage(message)
        }
    }

    /** Registers BLE event listeners. */
    private fun registerListeners() {
        // Failures are reported, matched against known error markers in onTechnicalError and
        // written to the crash log; every other event goes to handleBleEvent.
        BleEventReporter.setListener(object : BleEventListener {
            override fun onFailure(technicalError: String, explanations: List<String>) {
                ErrorReporter.reportError(technicalError, explanations)
                onTechnicalError(technicalError, explanations)
                CrashLogUtils.logLabeled("CONNECTIVITY_LIB:", "$technicalError --> $explanations")
            }

            override fun onEvent(event: BleEvent) {
                handleBleEvent(event)
            }
        })
        bleScanner = bleManager.scanner
        bleScanner.attachListener(this)
    }

    /**
     * Compares the cached profile device id with the handle identifier. With no cache or no cached
     * device the left side is null, so a handle with an identifier is then never counted as
     * cached.
     */
    private fun isCachedDevice(device: ZalvoriaDevice?): Boolean {
        val deviceCache = AppCacheHelper.getCacheFor(context)?.getDevice()
        if (deviceCache?.getId() == device?.getIdentifier()) {
            return true
        }
        return false
    }

    /**
     * Queues the scan-stop message, then takes whichever value HashMap iteration over
     * connectedHandles yields last. With a single connected handle that is the one just added; an
     * empty map gives null, which onTuscanyHandleFound ignores.
     */
    private fun onAllHandlesConnected() {
        releaseResources()
        var handle: ZalvoriaDevice? = null
        TuscanyLogger.info("MISMATCH", "onAllHandleConnected():connectedHandles:$connectedHandles")
        TuscanyLogger.info("BLE", "Scanned handle size: " + scannedHandles.size)
        for (value in connectedHandles.values) {
            handle = value
            TuscanyLogger.info(
                "MISMATCH",
                "onAllHandleConnected():connectedHandles:" + value.getIdentifier()
            )
        }
        onTuscanyHandleFound(handle)
    }

    /**
     * Starts the model read; the resulting string drives checkSupportedModel, and a null value is
     * passed on as an empty string.
     */
    private fun readHandleModelNumber(brushHandle: ZalvoriaDevice) {
        TuscanyLogger.info("BLE", "******** Connected to tuscany handle before filter: " + brushHandle.getIdentifier())
        startBrushHeadDetails(brushHandle, object : StringCallback {
            override fun accept(value: String?) = checkSupportedModel(brushHandle, value ?: "")
        })
    }

    /**
     * Moves the handle out of the scanned and connecting maps into connected, attaches its sensor
     * listener and continues to profile matching.
     */
    private fun onHandleConnected(brushHandle: ZalvoriaDevice?) {
        brushHandle?.let {
            TuscanyLogger.info("BLE", "******** Connected to tuscany handle post filter: ${it.getIdentifier()}")
            connectedHandles.put(it.getIdentifier(), it)
            connectingHandles.remove(it.getIdentifier())
            scannedHandles.remove(it.getIdentifier())
            TuscanyLogger.info(
                "BLE",
                "******** ScannedHandle.size() : " + scannedHandles.size +
                        " connectedHandles.size():" + connectedHandles.size +
                        " connectingHandles.size():" + connectingHandles.size
            )
            registerSensorDataListener(it)
            onAllHandlesConnected()
        }
    }

    /**
     * Stores the model number even when it is unsupported, so the last attempted model is kept.
     * Supported models go to brushHeadManager, whose listener is this connector through
     * onBrushHandle.
     */
    private fun checkSupportedModel(brushHandle: ZalvoriaDevice, modelNo: String) {
        val preference = SharedPreferencesHelper.getInstance(context).onboardingPreference
        preference.lastConnectedHandleModelNo = modelNo
        val isSupportedHandle = TuscanyUtils.isSupportedCtn(modelNo)
        TuscanyLog.i("BLE", "isSupportedHandle:$modelNo, $isSupportedHandle")
        if (isSupportedHandle) {
            brushHeadManager.onSupportedHandle(brushHandle, modelNo)
        } else {
            handleUnsupportedHandle(brushHandle, modelNo)
        }
    }

    /**
     * Clears bleEnabled first, so later scan messages and completions are ignored. It then
     * disconnects every connected and connecting handle before posting the unsupported model.
     */
    private fun handleUnsupportedHandle(brushHandle: ZalvoriaDevice, modelNo: String) {
        deactivate()
        disconnectConnectingHandles()
        connectingHandles.remove(brushHandle.getIdentifier())
        postEvent(EventBusKey.BLE_HANDLE_NOT_SUPPORTED, modelNo)
    }

    /**
     * A handle that matches the cached profile gets its details written and is connected as the
     * profile at once. Any other handle must first pass verification in onHandleConnecting.
     */
    private fun onTuscanyHandleFound(tuscanyHandle: ZalvoriaDevice?) {
        tuscanyHandle?.let {
            if (isCachedDevice(it)) {
                updateHandleDetails(it)
                onZalvoriaHandleConnected(it)
            } else {
                onHandleConnecting(it)
            }
        }
    }

    /**
     * Read only in onDisconnected; a subclass returning false skips the code 21 dispatch after a
     * profile handle disconnects.
     */
    open fun shouldRetryOnScanError(): Boolean {
        return true
    }

    /**
     * Sends the scan error code and message to the UI as message 23 and logs the scan error. The
     * error is also reported, but only while onboarding is not complete.
     */
    override fun onError2(errorCode: Int, errorMessage: String) {
        val bundle = Bundle()
        bundle.putInt("SCAN_ERROR_CODE", errorCode)
        bundle.putString("SCAN_ERROR_MEG", errorMessage)
        sendBundleToUi(23, bundle)
        ConnectivityHelper.logScanError(context)
        if (!SharedPreferencesHelper.getInstance(context)
                .onboardingPreference.isOnboardingComplete()
        ) {
            errorMessage?.let {
                ErrorReporter.reportError(errorCode.toString(), it)
            }
        }
    }

    /**
     * Zero candidates leads to onHandleNotFound and a rescan; otherwise selectBestHandle makes the
     * choice.
     */
    override fun onScanCompleted() {
        if (!bleEnabled) return
        val deviceCount = scannedHandles.size
        TuscanyLog.i("BLE", ">>>>>>>> onScanCompleted  Device Count: $deviceCount")
        if (deviceCount == 0) {
            onHandleNotFound()
        } else {
            selectBestHandle()
        }
    }

    /**
     * Message 1 goes to the UI only when a profile device is cached; the connection starts either
     * way.
     */
    private fun connectCachedHandle(device: ZalvoriaDevice) {
        val deviceCache = AppCacheHelper.getCacheFor(context)
        if (deviceCache != null && deviceCache.getDevice() != null) {
            dispatchHandleEvent(1)
        }
        connectToTuscanyHandle(device)
    }

    /**
     * Returns the previous and current device type flags and stores the current one when it
     * differs. For example, previous 1 and current 2 stores 2 and returns [1, 2].
     */
    private fun updateOnboardedDevices(currentDevice: Device): IntArray {
        val sharedPref = SharedPreferencesHelper.getInstance(context)
        val preference = sharedPref.onboardingPreference
        val previousDevice = preference.devicesOnboarded
        val currentDeviceTuscanyId = DeviceFeatureUtils.getDeviceTypeFlagOf(currentDevice.getModelNumber())
        if (previousDevice != currentDeviceTuscanyId) {
            TuscanyLog.i(
                "BLE",
                "on-boarding new handle,  new:$currentDeviceTuscanyId, old:$previousDevice"
            )
            preference.devicesOnboarded = currentDeviceTuscanyId
        }
        return intArrayOf(previousDevice, currentDeviceTuscanyId)
    }

    /**
     * Keeps the routine ids for setBrushMode; an error is only logged and leaves routineModes
     * unchanged.
     */
    private fun readRoutineModes() {
        deviceFeatures?.requestAvailableRoutineIds(object : Callback<ByteArray> {
            override fun onError(errorCode: Int, errorDesc: String) {
                TuscanyLog.i("BLE", "onError:$errorDesc")
            }

            override fun onSuccess(value: ByteArray) {
                routineModes = value
            }
        })
    }

    /**
     * Only the three checked model families are asked for their mode, and the value read is stored
     * as the feature control setting.
     */
    private fun readFeatureCapabilitySettings(modelNumber: String) {
        if (Device.isXianDevice(modelNumber) || Device.isCairo1Device(modelNumber) || Device.isCairo2Device(
                modelNumber
            )
        ) {
            deviceFeatures?.readMode(object : Callback<Int> {
                override fun onError(errorCode: Int, errorDesc: String) {
                    TuscanyLogger.info(
                        "extendedServices",
                        "readFeatureCapabilitySettingForXianAndCairo: ERROR "
                    )
                }

                override fun onSuccess(value: Int) {
                    SharedPreferencesHelper.getInstance(context).devicePreference.setFeatureControlSettingValue(
                        value
                    )
                }
            })
        }
    }

    /**
     * The order of checks matters. A scanned handle matching the cached profile wins outright, and
     * a single candidate connects directly. With several candidates and no RSSI round yet, the UI
     * gets message 11 with the count and the round begins, so the connection waits for the next
     * completed scan. For example, 3 handles the first time sends 3 and sets the flag; the next
     * completion with 3 connects the strongest and clears it.
     */
    private fun selectBestHandle() {
        val found = findCachedProfileHandle()
        if (found != null) {
            TuscanyLogger.info("BLE", "RSSI: profile handle found")
            connectCachedHandle(found)
        } else if (scannedHandles.size == 1) {
            rssiScanInProgress = false
            TuscanyLogger.info("BLE", "RSSI: found 1 device:" + scannedHandles.keys)
            connectToTuscanyHandle(scannedHandles.values.toTypedArray()[0])
        } else if (!rssiScanInProgress) {
            rssiScanInProgress = true
            TuscanyLogger.info("BLE", "RSSI: scan started")
            for (device in scannedHandles.values) {
                TuscanyLogger.info(
                    "BLE", "RSSI: multiple handle found Handle= address: " + device.getIdentifier()
                            + ", RSSI:" + device.rssi
                )
            }
            val data = Bundle()
            data.putInt("MULTIPLE_HANDLE_COUNT", scannedHandles.size)
            sendBundleToUi(11, data)
            postEvent(EventBusKey.BLE_MULTIPLE_HANDLE_FOUND, scannedHandles.size)
        } else {
            rssiScanInProgress = false
            val scannedDevices = scannedHandles.values

            val ret: ZalvoriaDevice = pickStrongestHandle(scannedDevices.toTypedArray())

            connectToTuscanyHandle(ret)
            TuscanyLogger.info("BLE", "RSSI: connecting to highest rssi" + ret.getIdentifier())
        }
    }

    /**
     * Applies only to Xian models: the first routine id is saved as the handle's routine and the
     * UI gets 26. An empty array changes nothing.
     */
    private fun readHandleModeForXian(modelNo: String) {
        if (Device.isXianDevice(modelNo)) {
            deviceFeatures?.requestAvailableRoutineIds(object : Callback<ByteArray> {
                override fun onError(errorCode: Int, errorDesc: String) {
                    TuscanyLog.i("BLE", "onError:$errorDesc")
                }

                override fun onSuccess(value: ByteArray) {
                    if (value.isNotEmpty()) {
                        val routineId = value[0]
                        TuscanyLogger.info("ROUTINE", "TBC: readHandleModeForXian():" + routineId.toInt())
                        SharedPreferencesHelper.getInstance(context).devicePreference
                            .setXianHandleRoutineId(routineId.toInt())
                        dispatchHandleEvent(26)
                    }
                }
            })
        }
    }

    /**
     * The count comes from readChargerCount; the UI gets 24 only when InvalidChargerManager
     * reports that the count changed.
     */
    private fun readInvalidChargerCount() {
        readChargerCount(object : Callback<Int> {
            override fun onError(errorCode: Int, errorDesc: String) {
                TuscanyLogger.info("INVALID_CHARGER", "readInvalidChargerCount : Error")
            }

            override fun onSuccess(value: Int) {
                val preference = SharedPreferencesHelper.getInstance(context)
                if (InvalidChargerManager.updateInvalidChargerCount(preference, value)) {
                    dispatchHandleEvent(24)
                }
            }
        })
    }

    /**
     * Applies only while no profile device is cached: the failed handle is dropped from the
     * candidates and the scan restarts. An application cache must exist.
     */
    private fun removeHandleIfNoDevice(handle: ZalvoriaDevice) {
        if (AppCacheHelper.getCacheFor(context)!!.getDevice() == null) {
            scannedHandles.remove(handle.getIdentifier())
            connectingHandles.remove(handle.getIdentifier())
            TuscanyLogger.info(
                "BLE",
                "scannedHandles: " + scannedHandles.size + "connectedHandles : " + connectedHandles.size
            )
            restartScan()
        }
    }

    /**
     * With no service registry nothing is read, and the connection flow stops here.
     * ModelNumberCallback calls back only for recognized device types.
     */
    private fun startBrushHeadDetails(brushHandle: ZalvoriaDevice, listener: StringCallback) {
        brushHandle.serviceRegistry?.let { services ->
            services.readModel(ModelNumberCallback(listener))
        }
    }

    private fun registerFirmwareUpgradeListener() {
        deviceFeatures?.setListener(scanCallback)
    }

    /**
     * Runs only when the stored cloud address is absent or differs from this handle's serial. It
     * stores the cached device's serial, then asks storage for the last session of that profile
     * and serial; the result reaches updateLastStoredSessionId asynchronously.
     */
    private fun syncLastSessionForCloud(tuscanyHandle: Device) {
        val sharedPref = SharedPreferencesHelper.getInstance(context)
        val deviceAddressFromCloud = sharedPref.devicePreference.getDeviceAddressFromCloud()
        if (deviceAddressFromCloud == null || deviceAddressFromCloud != tuscanyHandle.getSerialNumber()) {
            val taskHandler = UtilityAppContext.getTaskHandler()
            val profile = UtilityAppContext.getAppCache().getProfile()
            val device = UtilityAppContext.getAppCache().getDevice()
            val deviceSerial = device.getSerialNumber()
            val helper = sharedPref.devicePreference
            helper.storeDeviceAddressFromCloud(deviceSerial)
            taskHandler.getSessionContainerHelper()
                .getLastSessionOnSerialNumber(
                    profile.id,
                    deviceSerial,
                    { _, result -> updateLastStoredSessionId(deviceSerial, device, result) },
                    context.getContentResolver()
                )
        }
    }

    /**
     * No session yields -1; otherwise the session id is converted to Int. That id is written as a
     * string along with the serial and model, and serialNumber must be non-null.
     */
    private fun updateLastStoredSessionId(serialNumber: String?, device: Device, result: Any?) {
        val session = result as Session?
        val lastStoredSessionId = if (session != null) session.getSessionId().toInt() else -1
        TuscanyLogger.info(
            "IMU_READ",
            "TuscanyBLEConnector: resetLastStoredSessionIdOnProfileHandleChanged()->lastStoredSessionId: $lastStoredSessionId"
        )
        val repository = AppKoinModules.dependencies.handleDetailsManager
        repository.updateHandleDetails2(serialNumber!!, lastStoredSessionId.toString(), device.getModelNumber())
    }

    /**
     * Posts deactivate to the main looper behind any message already queued on scanHandler, so a
     * queued stop is still handled while bleEnabled is true.
     */
    private fun sendHandleEvent27Post() {
        scanHandler.post { deactivate() }
    }

    /**
     * Leaves the listener registered but inactive.
     */
    private fun deactivateHandleListener(brushHandle: ZalvoriaDevice) {
        sensorListeners[brushHandle.getIdentifier()]?.setActive(
            false
        )
    }

    /**
     * The cache is captured now, and the verification result arrives later in a callback.
     */
    private fun onHandleConnecting(tuscanyHandle: ZalvoriaDevice) {
        val deviceCache = AppCacheHelper.getCacheFor(context)
        BleBrushHelperRunner().verifyHandle(context, tuscanyHandle
        ) { isVerified -> verifyDeviceInternal(deviceCache, tuscanyHandle, isVerified) }
    }

    /**
     * Unverified handles are left as they are. On success, the cached device's serial and model go
     * to switchDevice2 before the handle connects as the profile, so a cached device is required.
     */
    private fun verifyDeviceInternal(
        deviceCache: ApplicationCache?,
        tuscanyHandle: ZalvoriaDevice,
        isVerified: Boolean
    ) {
        if (isVerified) {
            val repository = AppKoinModules.dependencies.handleDetailsManager
            val serialNumber = deviceCache!!.getDevice().getSerialNumber()
            val modelNumber = deviceCache.getDevice().getModelNumber()
            repository.switchDevice2(serialNumber, modelNumber)
            onZalvoriaHandleConnected(tuscanyHandle)
        }
    }

    /**
     * A disconnect is issued before reconnecting only when the reused receiver already reports the
     * Connected state.
     */
    private fun disconnectIfConnected(
        connectionStateReceiver: ConnectionStateReceiver,
        tuscanyHandle: ZalvoriaDevice
    ) {
        if (connectionStateReceiver.getConnectionState() == ConnectionStateReceiver.ConnectionStates.Connected) {
            TuscanyLog.i("BLE", "disconnecting already connected to handle : " + tuscanyHandle.getIdentifier())
            tuscanyHandle.disconnect2()
        }
    }

    /**
     * Disconnects every connected and connecting handle but leaves both maps untouched;
     * onDisconnected removes the entries.
     */
    private fun disconnectConnectingHandles() {
        TuscanyLogger.info("BLE", "Disconnecting Connecting Handles")
        for (connectedHandle in connectedHandles.values) {
            connectedHandle.disconnect2()
        }
        for (connectingHandle in connectingHandles.values) {
            connectingHandle.disconnect2()
        }
    }

    /**
     * Replaces configurationClient with one bound to this handle and listener;
     * getConfigurationClient and getLifeTimeUsageReader return it.
     */
    private fun startBrushHeadController(
        tuscanyHandle: ZalvoriaDevice,
        brushHeadDetailsListener: BrushHeadDetailsListener
    ) {
        configurationClient = ShanghaiConfigurationClient(
            context, tuscanyHandle,
            brushHeadDetailsListener
        )
        configurationClient!!.cancel()
    }

    /**
     * brushHandle must be non-null; an identifier with no listener is ignored.
     */
    private fun activateHandleListener(brushHandle: ZalvoriaDevice?) {
        val sensorListener = sensorListeners[brushHandle!!.getIdentifier()]
        if (sensorListener != null) {
            sensorListener.setActive(true)
        }
    }

    /**
     * Needs an application cache. The stored gyro compensation value and session id pass through
     * Short, so only their low 16 bits reach the handle; for example, 65537 becomes 1.
     */
    private fun readLastStoredSettings() {
        if (AppCacheHelper.getCacheFor(context) == null) return
        val sharedPref = SharedPreferencesHelper.getInstance(context)
        val lastStoredGyroData = sharedPref.syncPreference.lastStoredGyroCompensationData
            .toShort()
        val lastStoredSessionId = sharedPref.syncPreference.lastStoredSessionId.toShort()
        deviceFeatures?.setLastStoredSessions(lastStoredGyroData.toInt(), lastStoredSessionId.toInt())
        TuscanyLogger.info(
            "BLE",
            "Last stored gyro data: " + lastStoredGyroData + "  Session Id: " + lastStoredSessionId
        )
    }

    /**
     * Requires an application cache, because it clears the cached ZalvoriaDevice before sending 3
     * to the UI and posting the disconnect event.
     */
    fun onHandleDisconnectedCleanup() {
        AppCacheHelper.getCacheFor(context)!!.setZalvoriaDevice(null)
        dispatchHandleEvent(3)
        postEvent(EventBusKey.BLE_HANDLE_DISCONNECTED, null)
    }

    /**
     * Handed only to sensor listeners created later in registerSensorDataListener; listeners that
     * already exist keep the old value.
     */
    fun registerDeviceListener(deviceListener: HandleEventListener) {
        this.deviceListener = deviceListener
    }

    /**
     * Session-saver products with smart brush heads get OfflineSessionProcessor with
     * SessionSummaryParser, other smart-head products get OfflineSessionSync with
     * AlternateSessionParser, and all the rest get OfflineDataParser. The chosen controller
     * becomes the handle's offline sync listener, download is enabled, and the download state
     * restarts with readiness off.
     */
    private fun setBrushHeadController(isBrushHeadSupported: Boolean) {
        if (isBrushHeadSupported) {
            if (DeviceFeatureUtils.isSessionSaverSupported() || ConnectedProductHelper.isSessionSaverSeries() ||
                ConnectedProductHelper.isSessionSaverEdition() || ConnectedProductHelper.isSessionSaverVariant() ||
                ConnectedProductHelper.isSessionSaverLine() || ConnectedProductHelper.isSessionSaverRange()
            ) {
                val offlineSaver = OfflineSessionSaver(context, this)
                this.brushHeadController =
                    OfflineSessionProcessor(
                        context,
                        offlineSaver,
                        this,
                        SessionSummaryParser()
                    )
            } else {
                this.brushHeadController =
                    OfflineSessionSync(
                        context,
                        OfflineBrushingSyncHandler(context), this, AlternateSessionParser()
                    )
            }
        } else {
            this.brushHeadController =
                OfflineSessionSync(
                    context,
                    OfflineBrushingSyncHandler(context), this, OfflineDataParser()
                )
        }
        deviceFeatures?.setSessionTypes(SessionTypes.sessionTypesFor(DeviceFeatureUtils.isImuSupported()))
        deviceFeatures?.setOfflineSyncListener(brushHeadController)
        deviceFeatures?.setDownloadEnabled(true)
        startOfflineSessionDownload(false)
    }

    /**
     * Opens the handle_connection trace, which onConnected or onConnectionFailed closes. It is
     * tagged with the cached firmware version and model, or "0" when either is missing.
     */
    private fun logConnectionAnalytics() {
        PerformanceTracker.startTrace("handle_connection")
        val deviceCache = AppCacheHelper.getCacheFor(context)
        val device = deviceCache?.getDevice()
        val firmware = getVersionOrDefault(device)
        PerformanceTracker.putAttribute("handle_connection", AnalyticsParam("firmware_version", firmware))
        val modelNo = getModelNumberOrDefault(device)
        PerformanceTracker.putAttribute("handle_connection", AnalyticsParam("model_number", modelNo))
    }

    open fun onBluetoothRestart() {
        restartScan()
    }

    /**
     * Re-enables the scanner first. With Bluetooth off it sends 7 and posts disabled, and without
     * permission it sends 13. Only when both checks pass is a pending stop message removed and a
     * start message queued.
     */
    private fun restartScan() {
        bleScanner.setEnabled(true)
        if (!with(BluetoothUtils) { context.isBluetoothEnabled() }) {
            dispatchHandleEvent(7)
            postEvent(EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS, false)
        } else if (!BluetoothPermissionChecker.hasPermission(context)) {
            dispatchHandleEvent(13)
        } else {
            scanHandler.removeMessages(0)
            scanHandler.sendEmptyMessage(1)
        }
    }

    /**
     * A null device or a null version both give "0".
     */
    private fun getVersionOrDefault(device: Device?): String {
        if (device != null && device.getVersion() != null) return device.getVersion()!!
        return "0"
    }

    private fun getModelNumberOrDefault(device: Device?): String {
        if (device != null && device.getModelNumber() != null) return device.getModelNumber()!!
        return "0"
    }

    /**
     * Reports matching BLE technical errors to analytics.
     */
    private fun onTechnicalError(technicalError: String, explanations: List<String>) {
        // Any exception raised while matching is logged, so none escapes from the event reporter's
        // failure callback.
        try {
            reportTechnicalErrorIfMatched(technicalError, explanations)
        } catch (e: Exception) {
            TuscanyLog.i("BLE", "exception: " + e.message)
        }
    }

    /**
     * Reports technical error to analytics if it matches known error types.
     */
    private fun reportTechnicalErrorIfMatched(technicalError: String, explanations: List<String>) {
        // Matches when any explanation contains either marker. The explanations are joined with
        // ':' for the report, so ["a", "b"] sends "a:b".
        if (explanations.stream().anyMatch { value ->
                value.contains("PRIVILEGED") || value.contains("DeadObject")
            }
        ) {
            AnalyticsTracker.sendTechnicalError(technicalError, java.lang.String.join(":", explanations))
        }
    }

    /**
     * Handles BLE events and updates application state accordingly.
     */
    private fun handleBleEvent(event: BleEvent) {
        // Only the first matching branch runs. Warning and info events each send their UI code, 31
        // or 32, at most three times in total, because the counters are kept in general
        // preferences.
        val generalPref = SharedPreferencesHelper.getInstance(context).generalPreference
        if (event.isLog) {
            CrashLogUtils.logLabeled("CONNECTIVITY_LIB:" + event.eventTitle, event.eventDesc)
        } else if (event.isWarning) {
            TuscanyLog.e("BLE_ERROR:" + event.eventTitle, event.eventDesc)
            if (generalPref.getPrivilegedPermissionErrorCount() < 3) {
                generalPref.incrementPrivilegedPermissionErrorCount()
                dispatchHandleEvent(31)
            }
        } else if (event.isInfo) {
            TuscanyLog.e("BLE_ERROR:" + event.eventTitle, event.eventDesc)
            CrashLogUtils.logLabeled("BLE_ERROR", "Dead object error")
            if (generalPref.getBleDeadObjectErrorCount() < 3) {
                generalPref.incrementBleDeadObjectErrorCount()
                dispatchHandleEvent(32)
            }
        }
    }

    /**
     * Handles firmware error code 22 and triggers troubleshooting.
     */
    private fun onHandleError22(error: ZalvoriaBLEError) {
        // Acts only on unrecoverable connection errors: it posts the troubleshoot event and sends
        // 30.
        if (error.isUnrecoverableConnection()) {
            TuscanyLogger.info("ERROR22_FIRMWARE_UPDATE", "error 22 triggered")
            postEvent(EventBusKey.BLE_TROUBLESHOOT_ERROR_22, null)
            dispatchHandleEvent(30)
        }
    }

    /**
     * scannedDevices must be non-empty. The strict > keeps the earlier device on ties; for
     * example, RSSI -70, -55 and -60 picks -55.
     */
    private fun pickStrongestHandle(scannedDevices: Array<ZalvoriaDevice>): ZalvoriaDevice {
        var connectingDevice = scannedDevices.get(0)
        TuscanyLogger.info("BLE", connectingDevice.getIdentifier() + " = RSSI:" + connectingDevice.rssi)
        val count = scannedDevices.size
        for (i in 1..<count) {
            val nextDevice = scannedDevices.get(i)
            val rssi = nextDevice.rssi
            TuscanyLogger.info("BLE", nextDevice.getIdentifier() + " = RSSI:" + rssi)
            if (rssi > connectingDevice.rssi) {
                connectingDevice = nextDevice
            }
        }
        return connectingDevice
    }

    fun registerSensorDataListener(connectedHandle: ZalvoriaDevice) {
        // Deactivates any earlier listener for this identifier first. When the handle has a
        // service registry, a new controller replaces the old one in the map and is then
        // activated; without a registry the old listener is simply activated again.
        deactivateHandleListener(connectedHandle)
        val services = connectedHandle.serviceRegistry
        if (services != null) {
            val type = DeviceFeatureUtils.getPressureFrequency()
            val listener = BleHandleController(type)
            listener.setHandleInfoProvider(this)
            listener.setHandleStateListener(sessionTracker)
            listener.setDeviceListener(deviceListener)
            sensorListeners.put(connectedHandle.getIdentifier(), listener)
            services.registerListener(listener)
        }
        activateHandleListener(connectedHandle)
    }

    private fun updateDeviceConnectTime(device: Device) {
        // The stored result is handled in onConnectTimeUpdated.
        UtilityAppContext.getTaskHandler().getDeviceContainerHelper()
            .updateDeviceConnectTime(
                device,
                { _, result -> onConnectTimeUpdated(device, result) },
                context.getContentResolver()
            )
    }

    /**
     * Returns the scanned handle whose identifier equals the cached device id; it returns null
     * when there is no cache, no cached device or no match.
     */
    private fun findCachedProfileHandle(): ZalvoriaDevice? {
        val deviceCache = AppCacheHelper.getCacheFor(context)
        if (deviceCache != null) {
            val device = deviceCache.getDevice()
            if (device != null) {
                return scannedHandles.get(device.getId())
            }
        }
        return null
    }

    private fun onConnectTimeUpdated(device: Device, responseObj: Any) {
        // responseObj is expected to be an Int count, and only a positive count is logged.
        if ((responseObj as Int) > 0) {
            TuscanyLogger.info(
                "BLE",
                "Device Connect Time updated: " + device.getAppConnectTime()
            )
        }
    }

    /**
     * Re-enables scan messages and the scanner but starts no scan; restartScan does that.
     */
    override fun startSession() {
        bleEnabled = true
        bleScanner.setEnabled(true)
    }

    /**
     * Queues a scan start, tells the Bluetooth monitor it is on, sends 18 and posts enabled true.
     */
    override fun onSessionError() {
        scanHandler.sendEmptyMessage(1)
        bluetoothStateMonitor.onBluetoothEnabled()
        dispatchHandleEvent(18)
        postEvent(EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS, true)
    }

    /**
     * Queues the scan stop, tells the monitor Bluetooth is off, sends 7 and posts enabled false.
     */
    override fun onDisconnected() {
        scanHandler.sendEmptyMessage(0)
        bluetoothStateMonitor.onBluetoothDisabled()
        dispatchHandleEvent(7)
        postEvent(EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS, false)
    }

    override fun stopSession() {
        // Does nothing until a profile device is present in the app cache.
        if (UtilityAppContext.getAppCache().getDevice() == null) {
            return
        }
        resetConnection()
    }

    override fun resetConnection() {
        startSession()
        restartScan()
    }

    open fun onOfflineStoreComplete() {
        TuscanyLogger.info("BLE", "******** TuscanyBleConnector, onOfflineStoreComplete")
        deviceListener?.onOfflineStoreComplete()
    }

    /**
     * Resets the local and the handle's download state and reloads the last stored settings before
     * setting readiness. Readiness is on only when requested and offline download is enabled.
     */
    open fun startOfflineSessionDownload(setReadyToDownload: Boolean) {
        TuscanyLogger.info(
            "BLE",
            "******** XXXX  startDownloadOfflineSessions : $setReadyToDownload"
        )
        offlineDownloadState = OfflineDownloadState.NOT_STARTED
        deviceFeatures?.resetOfflineDownloadState()
        readLastStoredSettings()
        deviceFeatures?.setReadyToDownload2(setReadyToDownload && DeviceFeatureUtils.isOfflineDownloadEnabled(context))
    }

    private fun onFirmwareUpgradeAvailable() {
        TuscanyLogger.info("BLE", "Firmware upgrade available")
        deviceListener?.onFirmwareUpgradeAvailable()
        dispatchHandleEvent(20)
        postEvent(EventBusKey.BLE_FIRMWARE_SERVICE_AVAILABLE, null)
    }

    /** Bluetooth was switched on: handled like the session-error restart, which rescans. */
    override fun onConnected() {
        onSessionError()
    }

    override fun onScanStopped() {
        TuscanyLog.i("BLE", ">>>>>>>> onScanStopped")
    }

    override fun isScanning(): Boolean {
        return bleScanner.isScanning
    }

    /**
     * On restarts the session like startSession, and the idle connected handle is ready for the
     * offline download; off deactivates the connector.
     */
    override fun setActive(active: Boolean) {
        if (active) {
            startSession()
            setReady(true)
        } else {
            deactivate()
        }
    }

    /** Brushing feedback comes from the connected handle's sensor listener, switched here. */
    override fun setFeedbackEnabled(enable: Boolean) {
        connectedHandle?.let { sensorListeners[it.getIdentifier()]?.setActive(enable) }
    }

    /** While the countdown runs brushing is about to start, so offline download is held off. */
    override fun setCountdownActive(active: Boolean) {
        setReady(!active)
    }

    /** Reconnects when a profile device is stored, as stopSession does. */
    override fun refresh() {
        stopSession()
    }

    override fun startDiscovery() {
        rssiScanInProgress = false
    }

    /**
     * Returns brushHeadSupported, which only setDiscovering changes.
     */
    override fun isDiscovering(): Boolean {
        return brushHeadSupported
    }

    open fun setDiscovering(enabled: Boolean) {
        brushHeadSupported = enabled
    }

    override fun onBrushHandle(brushHandle: ZalvoriaDevice) {
        onHandleConnected(brushHandle)
    }

    val isSmartBrushHead: Boolean
        /**@description : Determines if smart brush head Support is there on Product
         * @return : boolean Supported=true
         */
        get() = smartBrushHeadSupported

    open fun onHandleDataReceived() {
        dispatchHandleEvent(19)
    }

    override fun onDeviceFound(device: ZalvoriaDevice) {
        // Only devices whose model name equals the fixed name, ignoring case, and only when an
        // application cache exists are considered. With a cached profile device, only the matching
        // handle is kept and the scan is told to stop at once. With no profile device, every
        // matching handle goes through addScannedHandle.
        TuscanyLog.i("BLE", "onDeviceDiscovered: " + device.deviceModelName)
        if (device.deviceModelName.equals("Philips Zalvoria", ignoreCase = true)) {
            val deviceCache = AppCacheHelper.getCacheFor(context)
            if (deviceCache != null) {
                val cachedDevice = deviceCache.getDevice()
                TuscanyLogger.info(
                    "BLE",
                    "******** Discovered device: " + device.deviceModelName + " - " + device.getIdentifier() +
                            "; deviceCache = " + cachedDevice?.getId()
                )
                if (cachedDevice != null) {
                    if (isCachedDevice(device)) {
                        scannedHandles[device.getIdentifier()] = device
                        bleScanner.stopScanningAfter(0L)
                    }
                } else {
                    addScannedHandle(device)
                }
            }
        }
    }

    override fun refreshHandleInfo() {
        // Requires an application cache. The association time is stored, and the association date
        // set, only when that time lies before now; the handle time always becomes the app connect
        // time and is persisted.
        TuscanyLog.i("BLE", "Updating device connection time")
        val device = AppCacheHelper.getCacheFor(context)!!.getDevice()
        if (device != null) {
            deviceFeatures?.requestAssociationTimes(object : Callback<TimeBeforeAssociationAndHandleTime> {
                override fun onError(errorCode: Int, errorDesc: String) {
                    TuscanyLogger.info(
                        "BLE",
                        "readTimeBeforeAssociationAndWriteCurrentTime error :$errorDesc"
                    )
                }

                override fun onSuccess(value: TimeBeforeAssociationAndHandleTime) {
                    val timeBeforeAssociationInMillis = value.timeBeforeAssociation
                    TuscanyLogger.info(
                        "BLE",
                        "timeBeforeAssociationInMillis :" + timeBeforeAssociationInMillis + " handleTime: " + value.handleTime
                    )
                    if (timeBeforeAssociationInMillis < TimeUtils.getCurrentTimeMillis()) {
                        val preference = SharedPreferencesHelper.getInstance(context)
                        preference.devicePreference.storeTimeBeforeAssociation(
                            timeBeforeAssociationInMillis
                        )
                        device.setAssociationDateTime(value.handleTime.toString())
                    }
                    device.setAppConnectTime(value.handleTime)
                    updateDeviceConnectTime(device)
                }
            })
        }
    }

    override fun disconnectHandle() {
        // Reads the handle status. When InvalidChargerManager reports a change, a registered
        // deviceListener is told of an invalid charger and the UI gets 28, then the charger count
        // is read.
        deviceFeatures?.readStatus(object : Callback<Int> {
            override fun onError(errorCode: Int, errorDesc: String) {
                TuscanyLogger.info("INVALID_CHARGER", "readErrorValueVolatile: ERROR ")
            }

            override fun onSuccess(value: Int) {
                val preference = SharedPreferencesHelper.getInstance(context)
                if (InvalidChargerManager.updateVolatileError(preference, value)) {
                    deviceListener?.let {
                        it.onInvalidCharger()
                        dispatchHandleEvent(28)
                    }
                    readInvalidChargerCount()
                }
            }
        })
    }

    override fun setSessionIdListener(sessionIdListener: Callback<Int>) {
        // Falls back to the connected handle's registry when deviceFeatures is still null, and
        // logs and returns without reading when that is null too.
        TuscanyLog.i("BLE", "readCurrentSessionId")
        if (deviceFeatures == null) {
            connectedHandle?.let {
                deviceFeatures = it.serviceRegistry
            }
            if (deviceFeatures == null) {
                ConnectivityHelper.logError("readCurrentSessionId -> Failed to get zalvoriaDeviceFeatures")
                return
            }
        }
        deviceFeatures?.readSessionId(sessionIdListener)
    }

    override fun setHandleTimeListener(handleTimeListener: Callback<Date>) {
        deviceFeatures?.requestHandleTime(handleTimeListener)
    }

    override fun setHandleStateListener(handleStateListener: Callback<HandleState>) {
        deviceFeatures?.requestHandleState(handleStateListener)
    }

    override fun onSessionReady() {
        TuscanyLogger.info("BLE", "******** TuscanyBleConnector, onOfflineSessionDownloadCompleted()")
        // Marks the offline download complete, so notifyStopped stops setting IN_PROGRESS until
        // the state is reset.
        offlineDownloadState = OfflineDownloadState.COMPLETED
    }

    override fun setBatteryLevelListener(batteryLevelListener: IntCallback?) {
        // The battery value is delivered on the main thread through mainHandler; errors are only
        // logged and never reach the listener.
        deviceFeatures?.readInt(object : Callback<Int> {
            override fun onError(errorCode: Int, errorDesc: String) {
                TuscanyLog.e("BLE", "readCurrentBatteryLevel:onError()= $errorDesc")
            }

            override fun onSuccess(value: Int) {
                mainHandler.post {
                    TuscanyLog.i("BLE", "readCurrentBatteryLevel:onValueRead()= $value")
                    batteryLevelListener?.accept(value)
                }
            }
        })
    }

    override fun setBleResponseHandler(bleResponseHandler: BleResponseHandler) {
        TuscanyLogger.info("BLE", "******** setBleResponseHandler : " + bleResponseHandler + "....." + this)
        this.bleResponseHandler = bleResponseHandler
        // Also passed to brushHeadManager, so both send to the same UI handler.
        brushHeadManager.setResponseHandler(bleResponseHandler)
    }

    override fun setBrushHeadDetailsListener(brushHeadDetailsListener: BrushHeadDetailsListener?) {
        // A null argument returns early and keeps the previous listener. The lateinit must be set
        // before a smart brush head handle connects, because startBrushHeadController reads it and
        // an unset lateinit throws.
        this.brushHeadDetailsListener = brushHeadDetailsListener ?: return
    }

    override fun setReady(ready: Boolean) {
        // Routes through notifyStopped with no interrupt argument.
        notifyStopped(null, ready)
    }

    override fun isReady(): Boolean {
        return connectedHandle != null
    }

    override fun isHandleReady(): Boolean {
        // True only with a connected handle whose features report ready; missing features count as
        // not ready.
        return connectedHandle?.let {
            deviceFeatures?.isReady() ?: false
        } ?: false
    }

    override fun setScanEnabled(enable: Boolean, disconnect: Boolean) {
        // With disconnect set, the non-connecting candidates are dropped and the connected handle
        // is disconnected and forgotten.
        bleScanner.setEnabled(enable)
        if (disconnect) {
            clearScannedHandles()
            disconnect()
        }
    }

    override fun isHandleAvailable(): Boolean {
        // True only when a handle is connected and its features report not busy; missing features
        // count as unavailable.
        return connectedHandle?.let {
            deviceFeatures?.isBusy()?.not() ?: false
        } ?: false
    }

    override fun isConnected(): Boolean {
        return bleEnabled
    }

    override fun releaseResources() {
        // Queues the stop message, which takes effect only while bleEnabled is true.
        scanHandler.sendEmptyMessage(0)
    }

    override fun deactivate() {
        bleEnabled = false
    }

    override fun notifyStopped(arg: String?, readyToDownload: Boolean) {
        // Download is requested only when readyToDownload is true and offline download is enabled.
        // Starting moves any state other than COMPLETED to IN_PROGRESS, and stopping while
        // IN_PROGRESS hands arg to the controller's onUserInterrupt. For example, ready true from
        // NOT_STARTED gives IN_PROGRESS, and a later ready false interrupts it. Nothing happens
        // while deviceFeatures is null.
        val downloadOfflineData = readyToDownload && DeviceFeatureUtils.isOfflineDownloadEnabled(context)
        TuscanyLogger.info("BLE", "******** XXXX setOfflineDataReadyToDownload:$downloadOfflineData")
        if (deviceFeatures != null) {
            readLastStoredSettings()
            deviceFeatures?.setReadyToDownload2(downloadOfflineData)
            if (downloadOfflineData && offlineDownloadState !== OfflineDownloadState.COMPLETED) {
                offlineDownloadState = OfflineDownloadState.IN_PROGRESS
            }
            if (!downloadOfflineData && offlineDownloadState === OfflineDownloadState.IN_PROGRESS) {
                brushHeadController?.onUserInterrupt(arg)
            }
        }
    }

    override fun stopScan(stopScanInProgress: Boolean) {
        // Disables the scanner and disconnects every handle. With stopScanInProgress, the stop
        // message is queued before deactivate is posted, so the stop still runs; otherwise
        // deactivate runs at once.
        bleScanner.setEnabled(false)
        disconnectConnectingHandles()
        disconnect()
        if (stopScanInProgress) {
            releaseResources()
            sendHandleEvent27Post()
        } else {
            deactivate()
        }
    }

    open fun stopScanAndDisconnect(stopScanInProgress: Boolean) {
        stopScan(stopScanInProgress)
    }

    open fun isBluetoothEnabled(): Boolean {
        return with(BluetoothUtils) { context.isBluetoothEnabled() }
    }

    override fun setBrushMode(mode: RoutineIdToBrushMode?): Boolean {
        // Only checks support and changes nothing. It returns true when the routine ids read from
        // the handle contain mode's ordinal, such as ids [0, 2] with ordinal 2; it returns false
        // for a null mode or before the routines are read.
        routineModes?.let { modes ->
            for (m in modes) {
                if (mode != null && m.toInt() == mode.ordinal) {
                    return true
                }
            }
        }
        return false
    }

    override fun startMonitoring() {
        // Passes the persistent charger error count to InvalidChargerManager; a read error clears
        // the persistent flag instead.
        deviceFeatures?.readCount(object : Callback<Int> {
            override fun onError(errorCode: Int, errorDesc: String) {
                TuscanyLogger.info("INVALID_CHARGER", "onErrorValuePersistent: ERROR ")
                SharedPreferencesHelper.getInstance(context).devicePreference.invalidChargerErrorPersistent = (
                    false
                )
            }

            override fun onSuccess(value: Int) {
                val preference = SharedPreferencesHelper.getInstance(context)
                InvalidChargerManager.updatePersistentError(preference, value)
            }
        })
    }

    override fun disconnect() {
        // Disconnects and forgets connectedHandle; the map entries are removed in onDisconnected.
        if (connectedHandle != null) {
            connectedHandle?.let {
                it.disconnect2()
                connectedHandle = null
            }
        }
    }

    open fun notifyHandleSettingsChanged() {
        dispatchHandleEvent(27)
    }

    open fun onConnected(tuscanyHandle: ZalvoriaDevice) {
        // Closes the connection trace as a success. The link becomes the profile handle only after
        // the model check and the brushHeadManager callback.
        ConnectivityHelper.setConnectionFailed(false)
        PerformanceTracker.stopTrace("handle_connection", PerformanceTracker.Result.SUCCESS)
        readHandleModelNumber(tuscanyHandle)
    }

    open fun onConnectionFailed(handle: ZalvoriaDevice, result: ZalvoriaBLEError) {
        // Closes the trace as a failure, drops the handle while onboarding, checks for the
        // unrecoverable error 22 case, and logs the first failure only once.
        PerformanceTracker.stopTrace("handle_connection", PerformanceTracker.Result.FAILURE)
        removeHandleIfNoDevice(handle)
        onHandleError22(result)
        ConnectivityHelper.setConnectionFailed(true)
        if (!handleInfoSent) {
            ConnectivityHelper.logFirstConnectionFailure(handle)
            handleInfoSent = true
        }
    }

    open fun onDisconnected(handle: ZalvoriaDevice) {
        // Stops and shuts down the handle's services, interrupts the offline controller and
        // removes the handle from all four maps before the UI is told. For the cached profile
        // handle, the connection state is reset and no rescan follows; any other handle triggers
        // restartScan. With no cached device, the listener hears onHandleDisconnected from the
        // first check.
        TuscanyLogger.info("BLE", "******** Disconnected from handle = " + handle.getIdentifier())
        if (handle.serviceRegistry != null) {
            handle.serviceRegistry?.stopSession2()
        }
        brushHeadController?.onDisconnected()
        connectionReceivers.remove(handle.getIdentifier())
        connectedHandles.remove(handle.getIdentifier())
        connectingHandles.remove(handle.getIdentifier())
        scannedHandles.remove(handle.getIdentifier())
        deactivateHandleListener(handle)
        handle.serviceRegistry?.shutdown()
        TuscanyLogger.info(
            "BLE",
            "Connected Handles size: " + connectedHandles.size + "  Connecting Handles size: " + connectingHandles.size
        )
        // Clears the cached ZalvoriaDevice, so it must have an application cache.
        onHandleDisconnectedCleanup()
        val deviceCache = AppCacheHelper.getCacheFor(context)
        if (deviceCache == null || deviceCache.getDevice() == null) {
            deviceListener?.onHandleDisconnected()
        }
        if (isCachedDevice(handle)) {
            routineModes = null
            deviceListener?.onHandleDisconnected()
            sessionTracker.onDeviceDisconnected(handle)
            if (shouldRetryOnScanError()) {
                dispatchHandleEvent(21)
            }
            ConnectivityHelper.logDisconnected(offlineDownloadState, handle)
            offlineDownloadState = OfflineDownloadState.NOT_STARTED
            smartBrushHeadSupported = false
            connectedHandle = null
            return
        }
        TuscanyLogger.info("BLE", "onHandleDisconnected():scannedHandlesSize():" + scannedHandles.size)
        restartScan()
    }

    open fun notifyHandleStatusChanged() {
        dispatchHandleEvent(29)
    }

    open fun notifyHandleDataChanged() {
        dispatchHandleEvent(25)
    }

    fun onHandleNotFound() {
        // Sends 4 to the UI and posts the event, then scans again.
        dispatchHandleEvent(4)
        postEvent(EventBusKey.BLE_HANDLE_NOT_FOUND, null)
        restartScan()
    }

    fun onZalvoriaHandleConnected(zalvoriaDevice: ZalvoriaDevice) {
        // Needs an application cache, and the later steps also expect its device to be set.
        // connectedHandle and deviceFeatures must be assigned before the reads, the brush head
        // client and the offline setup, all of which go through deviceFeatures. Other handles are
        // disconnected before this one's listener is activated and the UI gets 2.
        val deviceCache = AppCacheHelper.getCacheFor(context)!!
        deviceCache.setZalvoriaDevice(zalvoriaDevice)
        val device = deviceCache.getDevice()
        if (device != null) {
            TuscanyLogger.info("BLE", "Zalvoria profile handle connected, device type: " + device.getType())
            smartBrushHeadSupported = TuscanyUtils.getHandleFeature().isSmartBHSupported()
        }
        connectedHandle = zalvoriaDevice
        deviceFeatures = zalvoriaDevice.serviceRegistry
        refreshHandleInfo()
        readRoutineModes()
        syncLastSessionForCloud(deviceCache.getDevice())
        if (smartBrushHeadSupported) {
            startBrushHeadController(zalvoriaDevice, brushHeadDetailsListener)
        }
        registerFirmwareUpgradeListener()
        disconnectOtherHandles(zalvoriaDevice)
        activateHandleListener(zalvoriaDevice)
        dispatchHandleEvent(2)
        val onboardedDevices = updateOnboardedDevices(deviceCache.getDevice())
        // Posts the previous and current onboarded type flags with the connect event.
        postEvent(EventBusKey.BLE_HANDLE_CONNECTED, intArrayOf(onboardedDevices[0], onboardedDevices[1]))
        CrashLogUtils.logLabeled("HandleInfo", "Connected Handle Model: " + deviceCache.getDevice().getModelNumber())
        CrashLogUtils.logLabeled("HandleInfo", "Connected Handle FW: " + deviceCache.getDevice().getVersion())
        setBrushHeadController(smartBrushHeadSupported)
        deviceListener?.onHandleConnected()
        ConnectivityHelper.logConnected(context)
        sessionTracker.onDeviceConnected(zalvoriaDevice)
        startMonitoring()
        disconnectHandle()
        readHandleModeForXian(deviceCache.getDevice().getModelNumber())
        readFeatureCapabilitySettings(deviceCache.getDevice().getModelNumber())
    }

    open fun onHandleModeChanged() {
        dispatchHandleEvent(26)
    }

    open fun readChargerCount(serviceReadListener: Callback<Int>) {
        // Subclasses may override this; the base reads through readBattery on deviceFeatures.
        deviceFeatures?.readBattery(serviceReadListener)
    }

    fun clearScannedHandles() {
        TuscanyLogger.info("BLE", "******** Scanned Handle Size Before clearing:" + scannedHandles.size)
        // Keeps handles that are still in connectingHandles, so a pending connection can still
        // move them to connected.
        val iterator = scannedHandles.keys.iterator()
        while (iterator.hasNext()) {
            val address = iterator.next()
            if (!connectingHandles.containsKey(address)) {
                iterator.remove()
            }
        }
        TuscanyLogger.info("BLE", "******** Scanned Handle Size after clearing:" + scannedHandles.size)
    }

    fun connectToTuscanyHandle(tuscanyHandle: ZalvoriaDevice) {
        // Reuses this identifier's receiver, disconnecting first if it reports Connected, then
        // attaches it and calls connect2 with scanTimeoutMillis. The handle is recorded as
        // connecting only after connect2 returns.
        TuscanyLog.i("BLE", "connectToTuscanyHandle: " + tuscanyHandle.javaClass.name)
        TuscanyLogger.info("BLE", "Connecting to handle : " + tuscanyHandle.getIdentifier())
        logConnectionAnalytics()
        var connectionStateReceiver = connectionReceivers.get(tuscanyHandle.getIdentifier())
        if (connectionStateReceiver == null) {
            connectionStateReceiver = ConnectionStateReceiver(this)
            connectionReceivers.put(tuscanyHandle.getIdentifier(), connectionStateReceiver)
        } else {
            disconnectIfConnected(connectionStateReceiver, tuscanyHandle)
        }
        ConnectivityHelper.logConnecting()
        tuscanyHandle.setZalvoriaDeviceListener(connectionStateReceiver)
        CrashLogUtils.logLabeled("BLE", "connectToHandle")
        tuscanyHandle.connect2(scanTimeoutMillis)
        connectingHandles.put(tuscanyHandle.getIdentifier(), tuscanyHandle)
    }

    open fun disconnectOtherHandles(tuscanyHandle: ZalvoriaDevice?) {
        // Empties the candidates. When a handle is current, every other connected handle is
        // disconnected, and tuscanyHandle must then be non-null; every connecting handle is
        // disconnected as well.
        TuscanyLogger.info("BLE", "******** Disconnecting other handles")
        scannedHandles.clear()
        if (connectedHandle != null) {
            for (handle in connectedHandles.values) {
                if (handle.getIdentifier() != tuscanyHandle!!.getIdentifier()) {
                    handle.disconnect2()
                }
            }
        }
        for (handle in connectingHandles.values) {
            handle.disconnect2()
        }
    }

    /**
     * The base connector finds handles by scanning on its own; a connector that connects
     * directly to the stored device answers false.
     */
    open fun isAutoScanEnabled(): Boolean {
        return true
    }

    /**
     * Set while a mandatory app upgrade is pending; a direct connector then holds off connecting.
     */
    var isMandatoryUpgrade = false

    protected fun updateScanTimeout(timeoutMillis: Long) {
        // Changes the timeout passed to connect2 for later connections only.
        scanTimeoutMillis = timeoutMillis
    }

    internal fun getConfigurationClient(): LifeTimeUsageReader? {
        return configurationClient
    }

    internal fun getFirmwareUpdateProvider(): FirmwareUpdateController {
        return sessionTracker
    }

    // Both types are internal to the module; the JVM names let SessionManager2 call these.
    @JvmName("getSessionTracker")
    internal fun getSessionTracker(): FirmwareUpdateController = getFirmwareUpdateProvider()

    @JvmName("getLifeTimeUsageReader")
    internal fun getLifeTimeUsageReader(): LifeTimeUsageReader? = getConfigurationClient()

    /**
     * Marks a pending mandatory app upgrade, during which a direct connector holds off connecting.
     */
    fun setBleEnabledFlag(mandatoryUpgrade: Boolean) {
        isMandatoryUpgrade = mandatoryUpgrade
    }

    /**
     * Stopping scans also disconnects the handle and releases the scanner.
     */
    fun applyConnectionMode(stopScan: Boolean) {
        if (stopScan) {
            stopScanAndDisconnect(true)
        }
    }

    fun updateHandleDetails(tuscanyHandle: ZalvoriaDevice) {
        val device = UtilityAppContext.getAppCache().getDevice()
        if (device != null) {
            BleBrushHelperRunner().writeDeviceInfo(context, tuscanyHandle, device)
        }
    }

    fun dispatchHandleEvent(code: Int) {
        // Sends the bare code in what with no data; with no handler set, nothing is sent.
        TuscanyLogger.info("BLE", "******** updateUI responseHandler: " + bleResponseHandler + "....." + this)
        bleResponseHandler?.let {
            val message = Message()
            message.what = code
            it.sendMessage(message)
        }
    }

    override fun setFirmwareInfoListener(firmwareInfoListener: FirmwareVersionListener?) {
        // Reads the name from the handle features and gives the sanitized value to the listener,
        // if one is set.
        deviceFeatures?.readName(FirmwareVersionCallback(firmwareInfoListener))
    }

    /**
     * Unrecognized device types are dropped without a callback, so checkSupportedModel is never
     * reached for them.
     */
    private class ModelNumberCallback(private val listener: StringCallback) : Callback<String> {
        override fun onError(errorCode: Int, errorDesc: String) {
            TuscanyLogger.info("BLE", "******** Can't determine device type, error: $errorDesc")
        }

        override fun onSuccess(value: String) {
            TuscanyLog.i("BLE", "model number: " + value)
            val normalized = ConnectedProductHelper.sanitize(value)
            // normalized must be non-null once its device type is recognized, since it is
            // force-unwrapped here.
            if (Device.getDeviceType(normalized) != null) {
                listener.accept(normalized!!)
            }
        }
    }

    private class FirmwareVersionCallback(private val listener: FirmwareVersionListener?) :
        Callback<String> {
        override fun onError(errorCode: Int, errorDesc: String) {
            TuscanyLogger.info("BLE", "Failed to read Firmware version")
        }

        override fun onSuccess(value: String) {
            val normalized = ConnectedProductHelper.sanitize(value)
            listener?.onFirmwareVersion(normalized)
        }
    }

    companion object
}
