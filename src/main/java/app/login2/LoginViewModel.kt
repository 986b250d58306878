/*
 * Backs the login screen: construction registers a registration-init listener and requests the
 * home country, and both answers reach the screen through LiveData. Login state is published only
 * for a logged-in user, and the country arrives as a resolved pair. The other public methods are
 * single actions the screen triggers, such as clearing read flags, restarting remote config,
 * storing consent and reminder values, and updating the cached device profile. The listener key
 * used in init must match the one removed in onCleared.
 */
package app.login2

import android.content.ContentResolver
import androidx.lifecycle.MutableLiveData
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.CountryResources
import app.elvivik.support.ProductSupportChecker
import app.elvivik.support.TuscanyUtils
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.CocoStatus
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfra
import com.philips.cdp.ohc.utility.helper.GeneralPreference
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import connectivity.NetworkConnectivityLiveData

class LoginViewModel(
    private val coCoManager: CoCoManager,
    private val contentResolver: ContentResolver,
    private val appInfra: PlfAppInfra,
    private val countryDictionary: CountryResources,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val cocoStatus: CocoStatus,
    private val productConfig: ProductConfig
) :
    BaseViewModel() {

    var isReady = false
    var dialogShown = false
    val loggedInLiveData = MutableLiveData<Boolean>()
    /**
     * Filled by onHomeCountry with the pair from countryDictionary; isSupportedRegion reads its
     * first element.
     */
    val countryLiveData = MutableLiveData<Pair<String?, Int>>()
    val pendingEvents = NetworkConnectivityLiveData()

    init {
        cocoStatus.urInit.addListener("LoginFragmentViewModel") { success, isUserLoggedIn ->
            postLoginResult(this, success, isUserLoggedIn)
        }
        fetchHomeCountry()
    }

    /**
     * Posts only when the user is logged in and ignores success, so observers never get false from
     * here; setValue must run on the main thread.
     */
    private fun postLoginResult(viewModel: LoginViewModel, success: Boolean, isUserLoggedIn: Boolean) {
        if (isUserLoggedIn) {
            viewModel.loggedInLiveData.setValue(true)
        }
    }

    fun resetReadFlags() {
        getPreference().privacyPolicyReadFlag = false
        getPreference().termsAndConditionReadFlag = false
    }

    fun reinitialize() {
        coCoManager.reInitPimAndHsdp()
    }

    private fun getPreference(): GeneralPreference = sharedPreferencesHelper.generalPreference

    fun isProductSupported() = ProductSupportChecker.isPhCloudUnsupported(productConfig)

    /**
     * Throws if called before a home country has been posted, because countryLiveData.value is
     * read with !!; a resolved first element of "BR" returns true.
     */
    fun isSupportedRegion() = SUPPORTED_REGIONS.contains(countryLiveData.value!!.first)

    /**
     * Returns the same check as isUserLoggedIn.
     */
    fun shouldShowConsent() = TuscanyUtils.isUserLoggedIn()

    fun isUserLoggedIn() = TuscanyUtils.isUserLoggedIn()

    fun fetchHomeCountry() {
        appInfra.getHomeCountry {
            onHomeCountry(this, it)
        }
    }

    private fun onHomeCountry(viewModel: LoginViewModel, homeCountry: String) {
        viewModel.countryLiveData.setValue(countryDictionary.resolveCountry(homeCountry))
    }

    fun startRemoteConfig() {
        RemoteConfig.getOrCreate().clearInstance()
        RemoteConfig.getOrCreate().saveDynamicCategoryConfig(sharedPreferencesHelper) {
            onDone()
        }
    }

    private fun onDone() {}

    /**
     * Stores consent version 3 in the consent preferences.
     */
    fun updateConsentVersion() = sharedPreferencesHelper.consentPreference.setConsentCurrentVersion(3)

    fun recordReminderTime() = sharedPreferencesHelper.generalPreference.setDPReminderNotificationTime(System.currentTimeMillis())

    /**
     * Copies the signed-in user id onto the cached device and persists it; with no cached device
     * nothing happens, and the update callback ignores its result.
     */
    fun updateDeviceProfile() {
        val device = AppCacheHelper.getCache().device
        device?.profileId = coCoManager.plfAuthSatkJanrain.userId
        device?.run {
            AppCacheHelper.getTaskHandler().getDeviceContainerHelper().updateDeviceProfileId(device, { _, _ -> }, contentResolver)
        }
    }


    override fun onCleared() {
        super.onCleared()
        // Same key as in init, so the callback stops reaching this view model once it is cleared.
        cocoStatus.urInit.removeListener("LoginFragmentViewModel")
    }

    companion object {
        private val SUPPORTED_REGIONS = arrayOf("BR", "TR")
    }
}
