package com.philips.cdp.ohc.tuscany.blehome

import android.content.Context
import android.os.Build
import app.elvivik.support.ProductSupportChecker
import analytics7.EventTracker
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.cdp.ohc.tuscany.locationhelper.LocationPermissionResult
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.brushing.sync.BleResponseListener
import app.brushing.sync.OfflineSessionSyncData
import app.brushing2.BrushListener
import app.callback2.IntCallback
import app.elvivik.support.TuscanyUtils
import app.brushing2.SessionManager2
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.handlefeature.FeatureProvider
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.AppLifecycleObserver
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.CocoStatus
import com.philips.cdp.ohc.tuscany.elvivik.ElviVikManager
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble.BleSetupController
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode
import com.philips.cdp.ohc.tuscany.views.session.Battery
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.tuscany.main.popup_notification.PopupNotificationType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.eventbus.EventBusResponse
import app.eventbus.register
import app.eventbus.unregister
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popupnotification.PopupNotificationDispatcher
import popupnotification.PopupNotificationRegistry
import sync.session.OnlineSessionDataUpdater

/**
 * Activity-scoped view model shared by the BLE activities and their fragments. Device callbacks
 * from BleSetupController are turned into LiveData; flags that must outlive a screen are kept
 * here.
 */
class BleActivityViewModel(
    private val context: Context,
    private val bleSetupController: BleSetupController,
    private val sessionManager: SessionManager2,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val applicationCache: ApplicationCache,
    private val taskHandler: TaskHandler,
    private val cocoStatus: CocoStatus,
    private val featureProvider: FeatureProvider,
    private val coCoManager: CoCoManager,
    private val productConfig: ProductConfig,
    private val onlineSessionDataUpdater: OnlineSessionDataUpdater,
    private val brushHeadManager: ElviVikManager,
    private val appLifecycleObserver: AppLifecycleObserver
) : ViewModel(), BleResponseListener, KoinComponent {

    /** True while a handle is connected. */
    val handleConnected = MutableLiveData(ConnectedProductHelper.isConnected())

    /** True while another device search may still run. */
    val deviceSearchTrigger = MutableLiveData(true)
    val bluetoothEnabled = MutableLiveData(bleSetupController.isBluetoothEnabled())
    val batteryPowerLiveData = MutableLiveData<Pair<Int, Battery.Power>>()
    val handleStateLiveData = MutableLiveData<HandleState>()
    val brushModeLiveData = MutableLiveData<BrushMode.Mode>()
    /** Ring id and model id of the attached brush head. */
    val brushHeadIds = MutableLiveData<Pair<Int, Int>>()
    val intensityLiveData = MutableLiveData<Int>()
    val offlineSessionSyncData = MutableLiveData<OfflineSessionSyncData>()
    val scanErrorLiveData = MutableLiveData<Int>()
    /** Follows CocoStatus.urInit: true once user registration is initialised. */
    val loginState = MutableLiveData(cocoStatus.urInit.status)

    /** first(): show the warning; second: calibration required. */
    val invalidChargerState = MutableLiveData<InvalidChargerState>()
    val error22Fired = MutableLiveData<Boolean>()
    val pendingState = MutableLiveData(false)
    val privilegedPermissionError = MutableLiveData(false)
    val bleDeadObjectErrorLiveData = MutableLiveData(false)

    val locationProviderStatus = MutableLiveData<Boolean>()
    val locationPermission = MutableLiveData<LocationPermissionResult>()
    val nearByStatus = MutableLiveData<Boolean>()
    val showBleInfoOverlay = MutableLiveData(false)

    val isImuSupported: Boolean
        get() = featureProvider.getOnBoardedHandleFeature().isIMUSupported

    private var searchAttempts = 0
    private var syncExecuting = false
    private var invalidChargerPending = false
    private var pendingLaunch = false
    private var imuLockupShown = false
    private var nurturingShown = false
    private var pairingRemoved = false

    /** Coming back to the foreground stops the worker scan and resumes the session. */
    private val appStatusListener = object : AppLifecycleObserver.AppStatusListener {
        override fun onAppBackground() {}
        override fun onAppForeground() = bleSetupController.handleAppForeground()
    }

    /** The battery level read from the connected handle (a read without a connection gives nothing). */
    private val batteryLevelListener = object : IntCallback {
        override fun accept(value: Int) {
            batteryPowerLiveData.postValue(value to TuscanyUtils.getBatteryPower(value))
        }
    }

    init {
        bleSetupController.registerBleResponseListener(this)
        cocoStatus.urInit.addListener(TAG) { _, initialised -> loginState.postValue(initialised) }
        appLifecycleObserver.addListener(appStatusListener)
        sessionManager.getBleCallbackAsX().setBatteryLevelListener(batteryLevelListener)
        register()
    }

    /** The offline download's progress, as the connected handle's sync posts it, for Home's syncing card. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceived(response: EventBusResponse) {
        if (response.key == EventBusKey.OFFLINE_SESSIONS_SYNC_PENDING) offlineSessionSyncData.value = response.value as OfflineSessionSyncData
    }

    /** A search can go on while the handle is not connected and the search has not given up. */
    fun canPerformDeviceSearching(): Boolean = deviceSearchTrigger.value == true && handleConnected.value != true

    fun isBleSearching(): Boolean = searchAttempts <= 1

    fun hasActiveDevice(): Boolean = UtilityAppContext.getInstance().getDevice() != null

    /** Null without an active device; true once the handle asked for pairing again. */
    fun checkCairoPairingRemoved(context: Context): Boolean? =
        if (hasActiveDevice()) pairingRemoved else null

    fun isHandleRunning(): Boolean = bleSetupController.getHandleState() == HandleState.Run

    fun isHandleAvailable(): Boolean = bleSetupController.isDeviceConnected()

    /** From Android 12 the handle is found with the nearby permission alone, without location. */
    fun isBleDirectConnectionEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    fun isScanCompleted(): Boolean = !bleSetupController.isScanning()

    fun isNearByDevice(): Boolean = bleSetupController.isConnectedToHandle()

    fun isTongueCleanMode(): Boolean = bleSetupController.getBrushingMode() == BrushMode.Mode.TONGUE_CLEAN

    fun isTongueCleanBrushHead(): Boolean =
        brushHeadIds.value?.second == TuscanyConstants.BRUSH_HEAD_TYPES.TONGUE_CLEAN.ordinal

    fun isTongueCareBhConnected(): Boolean = isTongueCleanBrushHead()

    fun brushHeadType(): Int = brushHeadIds.value?.second ?: 0

    /** The attached head's ids as the handle's brush-head reads stored them. */
    fun updateBrushHeadIds() = with(sharedPreferencesHelper.brushHeadPreference) { brushHeadIds.value = brushHeadRingId to brushHeadModelId }

    /** The app has stored a session brushed with it (the count that storing one increments). */
    fun hasOnlineStoredSessions(): Boolean = sharedPreferencesHelper.syncPreference.onlineStoredSessionsCount > 0

    fun isFirstBrushing(): Boolean = !hasOnlineStoredSessions()

    /** Live brushing is the tongue-care screen: the handle's tongue-care mode or brush head. */
    fun isLiveBrushingEnabled(): Boolean = isTongueCleanMode() || isTongueCleanBrushHead()

    fun isBleConsentAccepted(): Boolean = areAllConditionsMet(context)

    fun isDartSkillEnabled(): Boolean = sharedPreferencesHelper.dartPreference.isAmazonDartSkillEnabled

    fun canStartBrushing(): Boolean = isHandleRunning()

    fun canRetryMandatoryFirmware(): Boolean = bleSetupController.isFirmwareUpdateAvailable()

    fun connectHandleIfNeeded() {
        if (!bleSetupController.isConnectedToHandle()) bleSetupController.connectToDevice()
    }

    fun connectToDevice() = bleSetupController.connectToDevice()

    fun disconnectHandle() = bleSetupController.disconnectHandle()

    fun stopBleScan() = bleSetupController.stopScan()

    fun stopHandleOperations() {
        bleSetupController.stopScan()
        bleSetupController.disconnectDevice(true, true)
    }

    /** The handle's state, mode and intensity, and a new read of its battery level, for the screens that observe them. */
    fun requestHandleState() {
        handleStateLiveData.postValue(bleSetupController.getHandleState())
        brushModeLiveData.postValue(bleSetupController.getBrushingMode())
        // The session's handle mode (intensity), as the handle last reported it.
        intensityLiveData.postValue(bleSetupController.getConnectionState())
        sessionManager.getBleCallbackAsX().setBatteryLevelListener(batteryLevelListener)
    }

    fun resetBleListeners() {
        bleSetupController.registerBleResponseListener(this)
        bleSetupController.registerDeviceUiListener(null)
    }

    fun setDeviceUiListener(listener: BrushListener?) = bleSetupController.registerDeviceUiListener(listener)

    fun resetLocationObserver() {
        bleSetupController.clearRegKey(TAG)
        bleSetupController.startLocationPermission(TAG)
        bluetoothEnabled.postValue(bleSetupController.isBluetoothEnabled())
        locationProviderStatus.postValue(bleSetupController.isLocationServicesEnabled())
        locationPermission.postValue(bleSetupController.getLocationPermissionResult(context))
        nearByStatus.postValue(bleSetupController.isNearByPermissionGranted(context))
    }

    fun startAppUpgrade(sessionPaused: Boolean) = bleSetupController.handleAppBackground(sessionPaused)

    fun setSyncExecuting(executing: Boolean) {
        syncExecuting = executing
    }

    fun setInvalidChargerPending(pending: Boolean) {
        invalidChargerPending = pending
    }

    fun dismissInvalidChargerIfPending() {
        if (invalidChargerPending) onInvalidCharger(false)
    }

    fun checkPendingInvalidChargerNotification() {
        if (invalidChargerPending) onInvalidCharger(false)
    }

    fun onInvalidCharger(calibrationRequired: Boolean) {
        invalidChargerState.postValue(InvalidChargerState(true, calibrationRequired))
    }

    fun resetError22() {
        error22Fired.value = false
    }

    /** The home screens' popup banners, where the IMU lock-up popup is shown. */
    private val popups: PopupNotificationDispatcher by inject()

    fun showImuLockupPopup() {
        imuLockupShown = true
        popups.show(PopupNotificationType.IMU_LOCKUP, PopupNotificationRegistry.models.getValue(PopupNotificationType.IMU_LOCKUP))
    }

    fun dismissImuLockupPopup() {
        imuLockupShown = false
        popups.dismiss(PopupNotificationType.IMU_LOCKUP)
    }

    fun shouldTeaserBlockBrushing(): Boolean = sharedPreferencesHelper.dartPreference.shouldTeaserBlockBrushing()

    fun setTeaserBlockBrushing(block: Boolean) {
        sharedPreferencesHelper.dartPreference.setShouldTeaserBlockBrushing(block)
    }

    /** The teaser is offered once, on a manual connection, while the skill is not enabled. */
    fun shouldShowAmazonDartPrompt(): Boolean = with(sharedPreferencesHelper.dartPreference) {
        !isDartTeaserLaunchedOnManualConnectionFlow && !isAmazonDartSkillEnabled
    }

    fun enableDartTeaserOnManualConnection() {
        sharedPreferencesHelper.dartPreference.setDartTeaserLaunchOnManualConnectionFlow(true)
        setTeaserBlockBrushing(true)
    }

    /** Dart setup refreshes the device info of the newly connected handle. */
    fun launchDartSetup() {
        sharedPreferencesHelper.dartPreference.setIsManualConnectionUpdateDeviceInfoRequired(true)
    }

    fun trackPushNotificationOpened(type: NotifyChannel.Type) {
        EventTracker.trackPushNotification(type.name)
    }

    fun canShowTeaser(): Boolean = hasActiveDevice() && applicationCache.profile?.id != null

    /** Looks up the stored baseline session of the current profile; null when there is none. */
    fun fetchBaselineSession(callback: (Session?) -> Unit) {
        val profileId = applicationCache.profile?.id ?: return callback(null)
        taskHandler.sessionBaselineContainerHelper.getBaselineSession(profileId, CallerDataCallback { _, data ->
            callback(data as? Session)
        }, context.contentResolver)
    }

    /**
     * Stores the current profile's first brushing as its baseline, under that session's row id as the
     * brushing store does; with no brushing yet, the first one stores it.
     */
    fun saveBaselineSession() {
        val profileId = applicationCache.profile?.id ?: return
        taskHandler.sessionContainerHelper.getFirstOnlineBrushingSession(profileId, CallerDataCallback { _, data ->
            (data as? Session)?.let { session ->
                taskHandler.sessionBaselineContainerHelper.storeBaselineSession(session, CallerDataCallback { _, _ ->
                    TuscanyLog.d(TAG, "baseline session stored")
                }, context.contentResolver)
            }
        }, context.contentResolver)
    }

    fun isProductSupported(): Boolean = ProductSupportChecker.isPhCloudUnsupported(productConfig)

    fun updateBrushMode() {
        brushModeLiveData.postValue(bleSetupController.getBrushingMode())
    }

    fun setPendingLaunch(pending: Boolean = true) {
        pendingLaunch = pending
    }

    fun isNurturingShownInLifeCycle(): Boolean = nurturingShown.also { nurturingShown = true }

    fun isOnboarding(): Boolean = !hasActiveDevice()

    fun areAllConditionsMet(context: Context): Boolean =
        bleSetupController.isBluetoothEnabled() && bleSetupController.isLocationServicesEnabled() &&
            bleSetupController.isNearByPermissionGranted(context)

    // Each callback answers the connector's event of the code BleResponseHandler maps to it
    // (BaseConnector, DirectConnector and SessionManager2 dispatch them); the event is named first.

    /** 1: the connector connects the profile's handle. */
    override fun onBluetoothEnabled() { deviceSearchTrigger.postValue(true) }
    /** 2: the handle is connected and its listeners are active. */
    override fun onBluetoothDisabled() {
        searchAttempts = 0; pairingRemoved = false
        // The search trigger keeps its value: its false means the search gave up (the readers ask for consent).
        handleConnected.postValue(true)
    }
    /** 3: the connected handle was let go. */
    override fun onNotificationsEnabled() { handleConnected.postValue(false) }
    /** 4: the search found no handle. */
    override fun onDataReceived() { deviceSearchTrigger.postValue(searchAttempts < MAX_SEARCH_ATTEMPTS) }
    /** 7: Bluetooth is off. */
    override fun onReset() { bluetoothEnabled.postValue(false) }
    /** 9: a scan starts. */
    override fun onRead() { searchAttempts++ }
    override fun onMultipleHandles(handleCount: Int) {}
    /** 13: the Bluetooth permission is missing. */
    override fun onWrite() {}
    /** 18: Bluetooth is on. */
    override fun onDeviceReady() { bluetoothEnabled.postValue(true) }
    /** 19: the handle sent data. */
    override fun onScanStarted() { requestHandleState() }
    /** 20: a firmware upgrade is available. */
    override fun onDeviceFound() {}
    /** 21: the profile's handle disconnected and the connector searches again. */
    override fun onScanFinished() { deviceSearchTrigger.postValue(searchAttempts < MAX_SEARCH_ATTEMPTS) }
    /** 22: connecting failed. */
    override fun onScanStopped() { deviceSearchTrigger.postValue(searchAttempts < MAX_SEARCH_ATTEMPTS) }
    override fun onScanError(errorCode: Int, errorMessage: String?) {
        TuscanyLog.d(TAG, "scan error $errorCode $errorMessage")
        scanErrorLiveData.postValue(errorCode)
        when {
            errorCode == ERROR_22 -> error22Fired.postValue(true)
            errorMessage?.contains("DeadObject") == true -> bleDeadObjectErrorLiveData.postValue(true)
            errorMessage?.contains("BLUETOOTH_PRIVILEGED") == true -> privilegedPermissionError.postValue(true)
        }
    }
    /** 24: the handle counted one more invalid charger: the screen shows the warning. */
    override fun onSetEnabled(enabled: Boolean) { if (enabled) onInvalidCharger(false) }
    /** 25: the handle's intensity changed. */
    override fun onConnected() { requestHandleState() }
    /** 26: the handle's mode or session changed. */
    override fun onDisconnected() { requestHandleState() }
    /** 27: the handle prepares a session, or its settings changed. */
    override fun onCancelled() {}
    /** 28: the handle sits on an invalid charger (the warning follows its count, 24). */
    override fun onPairingRequired() {}
    /** 29: the handle's state changed. */
    override fun onTimeout() { requestHandleState() }
    /** 30: the handle's connection error 22. */
    override fun onRetry() { error22Fired.postValue(true) }
    /** 31: the privileged Bluetooth permission error. */
    override fun onProgress() { privilegedPermissionError.postValue(true) }
    /** 32: the Bluetooth stack's dead-object error. */
    override fun onFinished() { bleDeadObjectErrorLiveData.postValue(true) }

    override fun onCleared() {
        bleSetupController.registerBleResponseListener(null)
        bleSetupController.clearRegKey(TAG)
        cocoStatus.urInit.removeListener(TAG)
        appLifecycleObserver.removeListener(appStatusListener)
        unregister()
        super.onCleared()
    }

    /** first(): whether to show the warning; second: calibration required. */
    class InvalidChargerState(private val show: Boolean, val second: Boolean) {
        fun first(): Boolean = show
    }

    companion object {
        private const val TAG = "BleActivityViewModel"
        private const val MAX_SEARCH_ATTEMPTS = 3
        /** The connection error that may need the firmware update (see needsFirmwareUpdate). */
        private const val ERROR_22 = 22
    }
}
