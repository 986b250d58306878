/*
 * Backs the device search screen. On creation it subscribes to the EventBus and clears any stored
 * device. Bluetooth, location and nearby-provider status events then become LiveData values for
 * observers. Other methods read and write onboarding, firmware, error and insurance settings
 * through SharedPreferencesHelper, send a location analytics value, and keep a cycling retry
 * count. The subscription lasts until onCleared.
 */
package app.onboarding

import androidx.lifecycle.MutableLiveData
import app.analytics3.LocationAnalytics
import app.eventbus.EventBusResponse
import app.eventbus.register
import app.eventbus.unregister
import org.greenrobot.eventbus.Subscribe
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.locationhelper.LocationPermissionResult
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

class DeviceSearchViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val ddSendHandleConnectNotificationToCo: () -> Unit,
    private val hsSendHandleConnectNotificationToCo: () -> Unit,
) : BaseViewModel() {

    /**
     * Exposed only through getSearchTimeoutMillis; 20000 ms is 20 seconds, and the 5000 ms retry
     * delay below is 5 seconds.
     */
    private val searchTimeoutMillis: Long = 20000

    private val retryDelayMillis: Long = 5000

    private var retryCount: Int = 0

    /**
     * These getters have no backing field and read the private LiveData only when accessed, so
     * declaring them before those fields is harmless.
     */
    val bluetoothEnabledStatus: MutableLiveData<Boolean>
        get() = bluetoothEnabled

    val locationPermissionStatus: MutableLiveData<LocationPermissionResult>
        get() = locationPermissionEnabled

    val locationProviderStatus: MutableLiveData<Boolean>
        get() = locationProviderEnabled

    val nearbyProviderStatus: MutableLiveData<Boolean>
        get() = nearbyProviderEnabled


    fun getSearchTimeoutMillis() = searchTimeoutMillis
    fun getRetryDelayMillis() = retryDelayMillis

    private val nearbyProviderEnabled = MutableLiveData<Boolean>()

    private val locationProviderEnabled = MutableLiveData<Boolean>()

    private val locationPermissionEnabled = MutableLiveData<LocationPermissionResult>()

    private val bluetoothEnabled = MutableLiveData<Boolean>()

    /**
     * Kotlin runs initializers in textual order, so the LiveData fields above already exist when
     * the subscription starts.
     */
    init {
        register()
        deleteStoredDevice()
    }

    /**
     * Turns off the manual-connection teaser flag first. If the app state holds a device, it
     * clears the device from app state and then asks the device container helper to delete it by
     * id; the completion only logs.
     */
    private fun deleteStoredDevice() {
        sharedPreferencesHelper.dartPreference.setDartTeaserLaunchOnManualConnectionFlow(false)
        val apDevice = UtilityAppContext.getAppState().getDevice()
        apDevice?.let { device ->
            UtilityAppContext.getAppState().setDevice(null)
            UtilityAppContext.getHelperProvider().deviceContainerHelper.deleteDevice(device.id, { _, _ ->
                logI("onboarding","Device Deleted Successfully")
            }, UtilityAppContext.getContext().contentResolver)
        }
    }

    fun setError22Fired(isError22Fired: Boolean) {
        sharedPreferencesHelper.devicePreference.isError22Fired = isError22Fired
    }

    fun isError22Fired(): Boolean {
        return sharedPreferencesHelper.devicePreference.isError22Fired
    }

    fun getRetryCount(): Int {
        return retryCount
    }

    fun incrementRetryCount() {
        // The count cycles 0, 1, 2 and back to 0, so an increment at 2 gives 0, not 3.
        if (retryCount < 2) retryCount += 1 else retryCount = 0
    }

    fun resetRetryCount() {
        retryCount = 0
    }

    fun saveLocationMode(locationPermissionResult: LocationPermissionResult) {
        LocationAnalytics.apply {
            sendAnalytics(
                "deviceLocationMode", toAnalyticsValue(locationPermissionResult)
            )
        }
    }

    fun isOnboardingComplete(): Boolean {
        return sharedPreferencesHelper.onboardingPreference.isOnboardingComplete()
    }

    fun resetFirmwarePrompt() {
        sharedPreferencesHelper.firmwarePreference.isFirmwareUpdateRequired = false
        sharedPreferencesHelper.firmwarePreference.firmwareUpgradeNotificationCount = 0
    }

    /**
     * True only when onboarding is complete and the stored devicesOnboarded value differs from
     * oldDevice; while onboarding is incomplete the result is false for any oldDevice.
     */
    fun isOnboardingChangedFrom(oldDevice: Int): Boolean {
        return sharedPreferencesHelper.onboardingPreference.isOnboardingComplete() && oldDevice != sharedPreferencesHelper.onboardingPreference.devicesOnboarded
    }

    /**
     * Calls the hs lambda only when an evleFen id is stored and its HC status for that id is
     * false; with no id, nothing happens.
     */
    fun checkEvleFenInsurance() {
        sharedPreferencesHelper.insurancePreference.evleFenId?.let { id ->
            if (!sharedPreferencesHelper.insurancePreference.getHsHCStatus(id))
                hsSendHandleConnectNotificationToCo.invoke()
        }
    }

    /**
     * Same rule as checkEvleFenInsurance, using the other id and status.
     */
    fun checkDeltaDentalInsurance() {
        sharedPreferencesHelper.insurancePreference.deltaDentalInsuranceId?.let { id ->
            if (!sharedPreferencesHelper.insurancePreference.getDeltaDentalHCStatus(id))
                ddSendHandleConnectNotificationToCo.invoke()
        }
    }

    /**
     * Ends the EventBus subscription made in init.
     */
    override fun onCleared() {
        super.onCleared()
        unregister()
    }

    @Subscribe
    fun onEventReceived(eventBusResponse: EventBusResponse) {
        // Each known key's value is cast to its LiveData type, so a null or wrongly typed value
        // throws. setValue must run on the main thread, and the default @Subscribe mode delivers
        // on the posting thread, so these keys have to be posted from the main thread. Other keys
        // are only logged.
        when (eventBusResponse.key) {
            EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS -> bluetoothEnabled.setValue(eventBusResponse.value as Boolean)
            EventBusKey.BLE_LOCATION_PROVIDER_ENABLED_STATUS -> locationProviderEnabled.setValue(
                eventBusResponse.value as Boolean
            )

            EventBusKey.BLE_LOCATION_PERMISSION_GRANTED_STATUS -> locationPermissionEnabled.setValue(
                eventBusResponse.value as LocationPermissionResult
            )

            EventBusKey.BLE_NEAR_BY_PROVIDER_ENABLED_STATUS -> nearbyProviderEnabled.setValue(
                eventBusResponse.value as Boolean
            )

            else -> TuscanyLog.i(
                "SearchingDeviceViewModel", "onEventReceived: ${eventBusResponse.key}"
            )
        }
    }

    companion object
}
