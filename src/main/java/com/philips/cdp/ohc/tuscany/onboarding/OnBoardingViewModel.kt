/*
 * Activity-scoped onboarding state. It holds the current onboarding state, the toolbar data, the
 * list of device models and the selected device, and it reads and writes the onboarding
 * preferences. Navigation calls are delegated to OnBoardingNavigator. The view model subscribes to
 * the event bus in init and unsubscribes in onCleared; ON_BOARDING_STATE events fill
 * onboardingStateData, which isFirstState and isCurrentStateCompleted read. Device models come
 * from product config: the default product details are tried first, and the country-based details
 * are used as a fallback.
 */
package com.philips.cdp.ohc.tuscany.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.NumberFormatter
import app.elvivik.support.TimeUtils
import app.elvivik.support.cache
import app.eventbus.EventBusResponse
import app.eventbus.postEvent
import app.eventbus.register
import app.eventbus.unregister
import app.modelselection.DeviceModelMenuItem
import app.onboarding2.OnBoardingNavigator
import app.upgrade.ui.AppStoreLauncher
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfra
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.productconfig.DeviceModel
import handle.models.HandleAssetFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OnBoardingViewModel(
    private val navigationPresenter: OnBoardingNavigator,
    appInfra: PlfAppInfra,
    private val applicationCache: ApplicationCache,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val productConfig: ProductConfig,
    private val coCoManager: CoCoManager,
): ViewModel() {

    private val onboardingStateData = MutableLiveData<OnBoardingStates>()
    val toolbarData = MutableLiveData<ToolbarData>()
    private val deviceModelsData = MutableLiveData<List<DeviceModel>>()
    private val selectedDeviceData = MutableLiveData<DeviceModel>()

    init {
        // The event-bus subscription made here is paired with unregister in onCleared. Without
        // that pairing, the bus would keep delivering events to a cleared view model.
        register()
        appInfra.getHomeCountry { countryCode: String ->
            onHomeCountryLoaded(countryCode)
        }
        navigationPresenter.finish()
    }

    private fun onHomeCountryLoaded(countryCode: String) {
        // This only signals with true that loading finished; the country code itself is not
        // forwarded.
        postEvent(EventBusKey.HOME_COUNTRY_LOAD_FINISH, true)
    }

    private fun getDevicesOnboarded() = sharedPreferencesHelper.onboardingPreference.devicesOnboarded

    /**
     * deviceModelsData is left unchanged when either the country-based details or their model list
     * is null.
     */
    private fun loadOnboardedDevices() {
        val countryBasedProductDetails = productConfig.getCountryBasedProductDetails()
        if (countryBasedProductDetails != null) {
            val deviceNames = countryBasedProductDetails.getDeviceModels(
                sharedPreferencesHelper.onboardingPreference.devicesOnboarded
            )
            if (deviceNames != null)
                deviceModelsData.value = deviceNames
        }
    }

    fun clearSelectedDevice() {
        // This clears both the stored model name (set to an empty string) and the selected-device
        // LiveData.
        setDeviceModelName("")
        selectedDeviceData.value = null
    }

    /**
     * Default product details are used first. If they return no model list, the country-based list
     * is tried instead. If there are no default details at all, nothing is loaded.
     */
    fun reloadDeviceModels() {
        val defaultCountryBasedProductDetails = productConfig.getDefaultProductDetails()
        if (defaultCountryBasedProductDetails != null) {
            val deviceModels = defaultCountryBasedProductDetails.getDeviceModels(
                sharedPreferencesHelper.onboardingPreference.devicesOnboarded
            )
            if (deviceModels != null)
                deviceModelsData.value = deviceModels
            else
                loadOnboardedDevices()
        }

    }

    fun getOnboardingState(): MutableLiveData<OnBoardingStates> = onboardingStateData

    /**
     * A null input gives an empty list. Otherwise there is one menu item per model, in the same
     * order.
     */
    fun wrapDeviceModels(deviceNames: List<DeviceModel>?): MutableList<DeviceModelMenuItem> {
        val menuItems = mutableListOf<DeviceModelMenuItem>()
        deviceNames?.forEach {
            menuItems.add(DeviceModelMenuItem(it))
        }
        return menuItems
    }

    fun getDeviceModels(): MutableLiveData<List<DeviceModel>> {
        return deviceModelsData
    }

    @Suppress("KotlinConstantConditions")
    fun getDeviceModelName(): String? {
        val device = cache?.device

        // The Cairo-onboarded check wins over the cached device. Otherwise the name comes from the
        // handle asset for the cached model number. Returns null when neither applies.
        return when {
            DeviceFeatureUtils.isCairoOnboarded(sharedPreferencesHelper) -> {
                sharedPreferencesHelper.onboardingPreference.deviceModelName
            }

            device != null -> {
                val deviceHandle = HandleAssetFactory.createHandleForModel(device.modelNumber)
                UtilityAppContext.getAppContext().getString(deviceHandle.name)
            }

            else -> null
        }
    }

    fun getSelectedDevice(): MutableLiveData<DeviceModel> {
        return selectedDeviceData
    }

    fun getTotalStepsCount(): Int {
        return sharedPreferencesHelper.onboardingPreference.totalStepsCount
    }

    // Check if all the devices have been onboarded
    fun isAllDevicesOnboarded(): Boolean {
        return getDevicesOnboarded() == 64
    }

    fun hasDevice(): Boolean {
        return cache?.device != null
    }

    fun isFirstState(): Boolean {
        // onboardingStateData stays null until the first ON_BOARDING_STATE event; it is not the
        // first state then.
        return navigationPresenter.isFirstState(onboardingStateData.value ?: return false)
    }

    fun isCurrentStateCompleted(): Boolean {
        // This follows the same rule as isFirstState and returns false while no state has arrived.
        return navigationPresenter.isStateCompleted(onboardingStateData.value ?: return false)
    }

    fun isOnboardingComplete(): Boolean {
        return sharedPreferencesHelper.onboardingPreference.isOnboardingComplete()
    }

    fun isRtlLocale(): Boolean {
        return NumberFormatter.isRtlLocale()
    }

    fun navigateWithExtras(
        extraData: HashMap<String, Any>? = null
    ) {
        navigationPresenter.moveToNextState(extraData)
    }

    fun navigateTo(
        onBoardingPath: OnBoardingPath
    ) {
        navigationPresenter.setPath(onBoardingPath)
    }

    /**
     * The stored path is a string, so it is compared with the enum constant's name.
     */
    fun isInsurancePath() = sharedPreferencesHelper.onboardingPreference.onBoardingCurrentPath == OnBoardingPath.INSURANCE.name

    fun navigateBackTo(onBoardingPath: OnBoardingPath) {
        navigationPresenter.startPath(onBoardingPath)
    }

    fun handleBack(): Boolean {
        return navigationPresenter.hasNextState()
    }

    /**
     * Whether the app runs on a tablet-sized screen, read from the application's configuration.
     */
    val isDisplayTypeTablet: Boolean
        get() = AppStoreLauncher.isTablet(UtilityAppContext.getAppContext().resources.configuration)

    fun setDeviceModelName(deviceName: String) {
        sharedPreferencesHelper.onboardingPreference.deviceModelName = deviceName
    }

    fun markOnboardingComplete() {
        val onboardingPref = sharedPreferencesHelper.onboardingPreference
        onboardingPref.setOnBoardingComplete(true)
    }

    /**
     * The first-landing timestamp is written only once; an existing non-empty value is kept.
     */
    fun recordFirstLandingTime() {
        val dsPref = sharedPreferencesHelper.dynamicStreamPreference
        val timeStamp = dsPref.homeScreenFirstLandingTimeStamp
        if (!timeStamp.isNullOrEmpty()) {
            return
        }
        sharedPreferencesHelper.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(
            TimeUtils.getCurrentTimeInString())
    }

    fun updateTotalSteps(consentsSize: Int) {
        // hasRequiredData is true when the PIM has a non-blank-length given name or family name.
        val hasRequiredData = (coCoManager.plfPim.name.orEmpty().isNotEmpty()
                || coCoManager.plfPim.familyName.orEmpty().isNotEmpty())
        // Despite its name, isPrefNameAvailable is true when no preferred name is stored.
        val isPrefNameAvailable = sharedPreferencesHelper.onboardingPreference.preferredName.isNullOrEmpty()
        // One extra step is added only when there is no name data at all. For example, 3 consents
        // with empty name, family name and preferred name give 4 steps. If any of those names is
        // present, the result stays at 3.
        val steps = if (!hasRequiredData && isPrefNameAvailable) consentsSize + 1 else consentsSize
        sharedPreferencesHelper.onboardingPreference.totalStepsCount = steps
    }

    // region OnboardingViewModel event subscription
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceived(response: EventBusResponse) {
        // Runs on the main thread. Keys other than ON_BOARDING_STATE are ignored. The cast throws
        // if the event value is not an OnBoardingStates.
        when (response.key) {
            EventBusKey.ON_BOARDING_STATE -> {
                onboardingStateData.value = response.value as OnBoardingStates
            }
            else -> {}
        }
    }
    // endregion

    override fun onCleared() {
        super.onCleared()
        // unregister runs after super.onCleared and removes the subscription made in init.
        unregister()
    }
}
