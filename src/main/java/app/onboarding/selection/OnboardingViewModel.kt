/*
 * Holds the onboarding screen's state. On creation it registers on the event bus, sets the
 * onboarded-device count to 0 and posts whether the cloud is unsupported. When a
 * home-country-load-finished event arrives it posts that value again, and it unregisters in
 * onCleared.
 */
package app.onboarding.selection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.elvivik.support.ProductSupportChecker
import app.eventbus.EventBusResponse
import app.eventbus.register
import app.eventbus.unregister
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import org.greenrobot.eventbus.Subscribe as EventSubscriber

class OnboardingViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val productConfig: ProductConfig
) : ViewModel() {

    /**
     * Values are sent with postValue, so updates can come from any thread. Observers receive the
     * latest value.
     */
    val nonLoginCountryLiveData = MutableLiveData<Boolean>()

    init {
        register()
        resetOnboardedDevices()
        refreshNonLoginCountry()
    }

    private fun resetOnboardedDevices() {
        sharedPreferencesHelper.onboardingPreference.devicesOnboarded = 0
    }

    private fun refreshNonLoginCountry() {
        nonLoginCountryLiveData.postValue(ProductSupportChecker.isPhCloudUnsupported(productConfig))
    }

    override fun onCleared() {
        super.onCleared()
        unregister()
    }

    @EventSubscriber
    fun onEventReceived(response: EventBusResponse) {
        // Events with any other key are ignored.
        if (response.key == EventBusKey.HOME_COUNTRY_LOAD_FINISH)
            refreshNonLoginCountry()
    }
}
