/*
 * Holds the state behind a product details view: it resolves the brush head of the handle, exposes
 * LiveData for that result, the device model and the charger error, and runs the
 * delete-and-reconnect and Dart deregistration flows. Brush head resolution goes from
 * connectHandle to connectBrushHead, then to one of two asynchronous fetches whose callbacks post
 * a pair of name resource and flag. Most state lives in ApplicationCache and
 * SharedPreferencesHelper, which the private reset helpers clear field by field. setAppContext
 * must run before any path that reads context, because that field is lateinit.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.brushing2.SessionManager2
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartManualConnectSetUpHelper
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.inappnotification.NotificationPriority
import com.philips.cdp.ohc.tuscany.nebraska.BhTypes
import com.philips.cdp.ohc.tuscany.views.session.Battery
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHeadContainerHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.dart.DartUtils
import handle.models.HandleAsset
import handle.models.HandleAssetFactory
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nebraska.elvivik.BrushHeadResolver
import app.cloud.InAppNotificationController
import app.elvivik.support.BrushHeadUtils
import app.elvivik.support.FirmwareUpgradeNotifier
import app.elvivik.support.InvalidChargerManager
import app.elvivik.support.TuscanyUtils
import app.elvivik.support.DeviceFeatureUtils
import support.setOnboardingState

class ProductDetailViewModel(
    private val sessionManager: SessionManager2,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val applicationCache: ApplicationCache,
    private val brushHeadHelper: BrushHeadContainerHelper,
    private val inAppNotificationManager: InAppNotificationController,
    private val taskHandler: TaskHandler,
    private val nebraskaInfo: BrushHeadResolver,
    private val registerProductHelper: ProductCtnResolver,
    private val productConfig: ProductConfig,
    private val dartManualConnectSetUpHelper: DartManualConnectSetUpHelper,
    private val coCoManager: CoCoManager,
) : BaseViewModel() {

    /**
     * Set only by setAppContext. Reading it earlier throws UninitializedPropertyAccessException,
     * which affects both brush head fetches, deleteDeviceAndConnect and the reset helpers.
     */
    private lateinit var context: Context
    /**
     * Holds the last brush head returned by either fetch callback. A null result leaves the
     * previous value in place.
     */
    private var activeBrushHead: BrushHead? = null

    /**
     * JvmName renames the generated getter so that it does not clash on the JVM with the explicit
     * getHeadResultLiveData() function. The first value is a string resource id, and the meaning
     * of the flag depends on which fetch posted it.
     */
    @get:JvmName("headResultLiveDataValue") val headResultLiveData = MutableLiveData<Pair<Int, Boolean>>()
    private val deviceModelLiveData = MutableLiveData<String>()
    /**
     * Holds codes rather than only a count: -2 or -1 from the persistent flag, 0 when no volatile
     * detection is reported, and otherwise the stored invalid-charger count.
     */
    @get:JvmName("chargerErrorLiveDataValue") val chargerErrorLiveData = MutableLiveData<Int>()

    /**
     * Starts as a standalone Job, so cancel() is harmless before any launch.
     * startManualConnectDartSetUp replaces it on each run.
     */
    private var connectionJob: Job = Job()


    /**
     * Returns without posting anything if the cache has no active brush head or that head has no
     * serial number, so observers may receive nothing for this request.
     */
    private fun fetchBrushHeadBySerial(headText: Int) {
        val brushHead = applicationCache.activeBrushHead ?: return
        val serialNumber = brushHead.serialNumber ?: return

        // A brush head with zero lifetime usage skips the lookup and posts false at once.
        if (brushHead.lifeTimeUsage == 0) {
            headResultLiveData.postValue(Pair(headText, false))
            return
        }

        // The lookup is asynchronous and scoped to the current profile id, which may be null. The
        // first callback argument is ignored.
        brushHeadHelper.getBrushHeadBasedOnSerialNumber(
            applicationCache.profile?.id,
            serialNumber,
            { _, result ->
                onBrushHeadFetched(
                    headText,
                    result
                )
            },
            context.contentResolver
        )
    }

    private fun onBrushHeadFetched(headText: Int, result: Any?) {
        if (result != null) {
            activeBrushHead = result as BrushHead
        }
        // The flag is true when the lookup found nothing. For example, a serial with no stored
        // record posts (headText, true).
        headResultLiveData.postValue(Pair(headText, result == null))
    }

    private fun fetchNonSmartBrushHead(headText: Int) {
        BrushHeadUtils.fetchDefaultBrushHead(
            context.contentResolver,
            { _, result ->
                onNonSmartBrushHeadFetched(headText, result)
            }
        )
    }

    private fun onNonSmartBrushHeadFetched(headText: Int, result: Any?) {
        // A null result posts nothing, unlike the serial path, which posts true for null.
        if (result != null) {
            val brushHead = result as BrushHead
            activeBrushHead = brushHead
            // The flag is true only when sessionLeftCount equals 180 exactly, so 179 or 181 post
            // false.
            headResultLiveData.postValue(Pair(headText, brushHead.sessionLeftCount == 180))
        }
    }


    fun getBatteryColorRes(batteryPercentage: Battery.Power?): Int {
        // Only LOW maps to red. A null power level falls through to gray.
        return if (batteryPercentage == Battery.Power.LOW)
            R.color.status_red_color_1
        else R.color.gray_text_color
    }

    fun getHeadResultLiveData(): MutableLiveData<Pair<Int, Boolean>> {
        return headResultLiveData
    }

    fun getDeviceModelName(): String {
        return sharedPreferencesHelper.onboardingPreference.deviceModelName
    }

    fun getLastSyncTimestamp(): Long {
        return sharedPreferencesHelper.syncPreference.lastHandleSyncTimeStamp
    }

    fun isConnectedAndUpdateAvailable(
        isHandleConnected: Boolean,
        isUpdateAvailable: Boolean,
    ): Boolean {
        return isHandleConnected && isUpdateAvailable == true
    }

    fun getIntensityLabelRes(intensity: Int): Int {
        // Any intensity outside 0..2, including negative values, falls back to the BTRY_LVL_EMPTY
        // string.
        return when (intensity) {
            0 -> R.string.HC_INTENSITY_LOW
            1 -> R.string.HC_INTENSITY_MEDIUM
            2 -> R.string.HC_INTENSITY_HIGH
            else -> R.string.BTRY_LVL_EMPTY
        }
    }

    fun getDeviceModelNameLiveData(): MutableLiveData<String> {
        return deviceModelLiveData
    }

    fun getDeviceInfo(): HandleAsset {
        return HandleAssetFactory.createCurrentHandle()
    }

    fun getDevicesOnboarded(): Int {
        return sharedPreferencesHelper.onboardingPreference.devicesOnboarded
    }

    fun getPercentFormat(): String {
        // With 50 as the argument, the default pattern formats as "50%" and the tr_TR pattern as
        // "%50". A doubled %% is a literal percent sign in String.format.
        var format = "%d%%"
        // Matches only the exact locale string tr_TR. Locales that carry a script or extension
        // keep the default pattern.
        if (Locale.getDefault().toString() == "tr_TR") {
            format = "%%%d"
        }

        return format
    }

    fun getChargerErrorLiveData(): MutableLiveData<Int> {
        return chargerErrorLiveData
    }

    // ===================== UI state updates =====================

    // Updates the UI fields based on the current device/product state
    fun refreshDeviceStatus() {
        // This can only publish -1 or -2 as the charger code. The values 0 and the stored count
        // come from updateChargerError.
        updateDeviceModelName()
        updateChargerErrorState()
    }

    // Returns true if any device is onboarded
    fun hasDevice(): Boolean {
        // Reads only the in-memory cache, not devicesOnboarded in preferences. The two can
        // disagree after clearOnboardingState, which zeroes the count while the device is still
        // cached.
        return applicationCache.device != null
    }

    // True when product details should be shown and a CTN is selected
    fun hasRegisteredProduct(): Boolean {
        // Both conditions must hold. Because of short-circuiting, getSelectedCtn is called only
        // when shouldShowProductDetails returns true.
        return registerProductHelper.shouldShowProductDetails()
                && registerProductHelper.getSelectedCtn() != null
    }

    // ===================== Session / connectivity logic =====================

    private fun connectBrushHead(ringId: Int, modelId: Int) {
        // The resolved model's bhType chooses the fetch path, and its brushHeadNameId is carried
        // through as the resource id that gets posted.
        val brushHeadModel = nebraskaInfo.resolve(ringId, modelId)
        if (brushHeadModel.bhType == BhTypes.NON_SMART_BH) {
            fetchNonSmartBrushHead(brushHeadModel.brushHeadNameId)
        } else {
            fetchBrushHeadBySerial(brushHeadModel.brushHeadNameId)
        }
    }

    fun setAppContext(applicationContext: Context) {
        context = applicationContext
    }

    /**
     * Resolves the brush head from the handle's ring and model ids,
     * or falls back to NON_RFID handling.
     */
    fun connectHandle(isHandleConnected: Boolean, pair: Pair<Int, Int>? = null) {
        // Needs both a connected handle and a non-null pair. A connected handle without ids still
        // takes the NON_RFID fallback.
        if (isHandleConnected && pair != null) {
            // Connected handle — resolve actual brush head
            connectBrushHead(pair.first, pair.second)
            return
        }

        // Default: NON-RFID handle assumption
        connectBrushHead(0, TuscanyConstants.BRUSH_HEAD_TYPES.NON_RFID.ordinal)
    }

    // ===================== Model-specific update logic =====================

    //  Updates the current device model number in LiveData
    fun updateDeviceModelName() {
        //check for devices onboarded
        if (hasDevice().not()) {
            // LiveData.setValue must run on the main thread, so this method cannot be called from
            // a background callback.
            deviceModelLiveData.value = null
            return
        }

        // The device is read again here. If it has become null in the meantime, null is published.
        deviceModelLiveData.value = applicationCache.device?.modelNumber
    }

    // Updates invalid-charger visibility state
    fun updateChargerError(isInvalidChargerVolatileDetected: Boolean) {
        // When the persistent flag is off, -2 is published regardless of the volatile argument.
        if (sharedPreferencesHelper.devicePreference.invalidChargerErrorPersistent.not()) {
            chargerErrorLiveData.value = -2
            return
        }

        if (isInvalidChargerVolatileDetected.not()) {
            chargerErrorLiveData.value = 0
        } else {
            // For example, with the persistent flag on, volatile detection reported and a stored
            // count of 3, this publishes 3.
            chargerErrorLiveData.value =
                sharedPreferencesHelper.devicePreference.invalidChargerCountHandle
        }
    }

    fun isBluetoothEnabled(context: Context): Boolean {
        // Returns the result of isXianOnboarded for the passed context, not for the stored field.
        return DeviceFeatureUtils.isXianOnboarded(context)
    }

    // ===================== Dart-related updates =====================

    private fun startManualConnectDartSetUp() {
        // The launched job is stored so that the success, failure and token-expiry callbacks can
        // cancel it.
        connectionJob = viewModelScope.launch {
            val user = dartManualConnectSetUpHelper.getDartUser(
                coCoManager,
                sharedPreferencesHelper.dartPreference.dartHandleModel
            )
            // When the access token expires, the session is refreshed. Each successful refresh
            // restarts this whole setup and assigns a new connectionJob.
            dartManualConnectSetUpHelper.initManualConnectDartDeregisterDevice(
                user = user,
                onSuccess = {
                    inAppNotificationManager.dismissNotification(NotificationPriority.DART_NOT_SUBSCRIBED)
                    connectionJob.cancel()
                    TuscanyLog.v("KMMDART", "manual connect delete device success")
                },
                onAccessTokenExpired = {
                    connectionJob.cancel()
                    TuscanyLog.v(
                        "KMMDART",
                        "initManualConnectDartDeregisterDevice onAccessTokenExpired"
                    )
                    DartUtils.refreshSession(
                        coCoManager,
                        { startManualConnectDartSetUp() },
                        {
                            // A failed refresh only logs. The setup is not started again, and
                            // connectionJob stays cancelled.
                            TuscanyLog.v(
                                "KMMDART",
                                "initManualConnectDartDeregisterDevice access token refresh failed"
                            )
                        }
                    )
                },
                onFailure = {
                    connectionJob.cancel()
                    TuscanyLog.v("KMMDART", "manual connect delete device fail")
                }
            )
        }
    }

    fun deregisterDartDevice() {
        val dartHandleModel = sharedPreferencesHelper.dartPreference.dartHandleModel
        // Nothing happens when the stored handle model is null or empty.
        if (dartHandleModel.isNullOrEmpty()) return
        // On success, the manual connect setup starts. On failure, it only logs.
        viewModelScope.launch { dartManualConnectSetUpHelper.deRegisterProduct(
            { startManualConnectDartSetUp() },
            {
                TuscanyLog.v(
                    "KMMDART",
                    "manual connect delete device config setup failure"
                )
            }
        ) }
    }

    // ===================== Dart / cleanup related actions =====================

    fun deleteDeviceAndConnect(
        onDeviceDelete: () -> Unit,
        launchConnection: () -> Unit,
    ) {
        // Logging is skipped when getSession returns null.
        sessionManager.getSession()?.log("Connect new handle", false)
        // These resets run before the device check, so they apply even when no device is
        // registered.
        resetFirmwareAndNotifications()
        // This clears the onboarding preferences while applicationCache.device is still set. Only
        // resetDeviceState clears the device itself.
        clearOnboardingState()

        // No device registered - launch connection directly
        if (!hasDevice()) {
            resetDeviceState(launchConnection)
            return
        }

        // Delete and unregister current device
        val device = applicationCache.device!!
        // The retry count is keyed by device id and is reset while that id is still available.
        sharedPreferencesHelper.firmwarePreference
            .setMandatoryFirmwareRetryCount(device.id, 0)
        // Runs after clearOnboardingState, so that clear does not overwrite whatever this call
        // writes.
        setOnboardingState(applicationCache, sharedPreferencesHelper, device)

        logI("UIModule", "before:Deletion of device completed: ${device.id}")
        // Deletion is asynchronous. The callback ignores both of its arguments, so the reset and
        // launchConnection run whatever the delete outcome.
        taskHandler.deviceContainerHelper.deleteDevice(
            device.id,
            { _, _ ->
                viewModelScope.launch {
                    // onDeviceDelete is launched on viewModelScope's main dispatcher, while
                    // resetDeviceState runs directly on the callback's thread. Their relative
                    // order therefore depends on which thread the callback arrives on.
                    onDeviceDelete()
                }
                resetDeviceState(launchConnection)
            },
            context.contentResolver
        )
    }

    private fun resetFirmwareAndNotifications() {
        FirmwareUpgradeNotifier.clearFirmwareNotification(context)
        resetFirmwareState()
        // The Dart subscription notification is not in this set; it is dismissed only after a
        // successful deregistration.
        dismissNotifications()
        sharedPreferencesHelper.firmwarePreference.isFirmwareUpdateRequired = false
    }

    private fun resetDeviceState(launchConnection: () -> Unit) {
        // Clearing the cached device first makes hasDevice false before launchConnection runs,
        // which is the last step.
        applicationCache.device = null
        sharedPreferencesHelper.syncPreference.removeLastStoredSessionId()
        sharedPreferencesHelper.syncPreference.removeLastStoredGyroCompensationData()
        sharedPreferencesHelper.dartPreference.setDartTeaserLaunchOnManualConnectionFlow(false)
        launchConnection()
    }

    private fun clearOnboardingState() {
        // Several fields are reset to sentinels: -1 for the feature setting, sync time, onboarding
        // state and firmware version time, 0 for the onboarded count, an empty model name and a
        // null last model.
        sharedPreferencesHelper.devicePreference.isError22Fired = false
        sharedPreferencesHelper.devicePreference.setFeatureControlSettingValue(-1)
        sharedPreferencesHelper.syncPreference.lastHandleSyncTimeStamp = -1L
        sharedPreferencesHelper.onboardingPreference.onboardingNewCurrentState = -1
        sharedPreferencesHelper.onboardingPreference.lastConnectedHandleModelNo = null
        sharedPreferencesHelper.onboardingPreference.deviceModelName = ""
        sharedPreferencesHelper.onboardingPreference.devicesOnboarded = 0
        InvalidChargerManager.clearInvalidChargerState(sharedPreferencesHelper, context)

        DeviceFeatureUtils.setUpdatedFirmwareVersionTime(sharedPreferencesHelper, -1L)
    }

    private fun resetFirmwareState() {
        sharedPreferencesHelper.firmwarePreference.firmwareUpgradeNotificationCount = 0
        sharedPreferencesHelper.firmwarePreference.firmwareDontRemindAction = false
    }

    private fun dismissNotifications() {
        inAppNotificationManager.apply {
            dismissNotification(NotificationPriority.LOW_BATTERY)
            dismissNotification(NotificationPriority.FIRMWARE_UPDATE_AVAILABLE)
            dismissNotification(NotificationPriority.MANDATORY_FIRMWARE_AVAILABLE)
            dismissNotification(NotificationPriority.BH_NORMAL_ZONE)
        }
    }

    private fun updateChargerErrorState() {
        // Unlike updateChargerError, a set persistent flag publishes -1 without checking the
        // volatile state or the stored count.
        if (sharedPreferencesHelper.devicePreference.invalidChargerErrorPersistent) {
            chargerErrorLiveData.value = -1
        } else {
            chargerErrorLiveData.value = -2
        }
    }

    companion object
}
