/*
 * Supports the splash screen by recording an install date on creation if none is stored, and by
 * exposing checks over stored preferences plus a rooted-device probe. fetchHomeCountry asks the
 * app infrastructure for the home country and posts the consent check result to readyLiveData, so
 * observers get a value only after that callback runs. markPoliciesRead sets all three policy
 * flags together, and afterward shouldShowTencentUpgrade returns false.
 */
package com.philips.cdp.ohc.tuscany.splash_screen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfra
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import privacy.ConsentChecker
import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.TimeUtils

class SplashScreenActivityViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val appInfra: PlfAppInfra,
    coroutineDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    private val _readyLiveData = MutableLiveData<Boolean>()
    val readyLiveData: MutableLiveData<Boolean>
        get() = _readyLiveData

    private var subscription: Job? = null

    init {
        // Runs in viewModelScope on the injected dispatcher, so the install date write happens off
        // the caller's thread and is cancelled if the view model is cleared first.
        viewModelScope.launch(coroutineDispatcher) {
            ensureInstallDate()
        }
    }

    fun fetchHomeCountry() {
        appInfra.getHomeCountry {
            // postValue works from any thread, so it does not matter which thread getHomeCountry
            // calls back on.
            _readyLiveData.postValue(ConsentChecker.check(sharedPreferencesHelper, it))
        }
    }

    fun isDeviceRooted(): Boolean {
        return try {
            DeviceFeatureUtils.hasDeviceCapability()
        } catch (e: Exception) {
            // Any exception from the probe is logged and reported as not rooted.
            TuscanyLog.e("SPLASH_SCREEN_VM", "Error while checking if device is rooted, returning false")
            false
        }
    }

    val isOnboardingComplete: Boolean
        get() = sharedPreferencesHelper.onboardingPreference.isOnboardingComplete()

    val isCountryChina: Boolean
        get() = sharedPreferencesHelper.generalPreference.countryCode.equals("CN", true)

    fun markPoliciesRead() {
        sharedPreferencesHelper.generalPreference.apply {
            privacyPolicyReadFlag = true
            termsAndConditionReadFlag = true
            setTencentUpgradePolicyReadFlag(true)
        }
    }

    fun shouldShowTencentUpgrade(): Boolean =
        isCountryChina && !sharedPreferencesHelper.generalPreference.isTencentUpgradePolicyRead

    private fun ensureInstallDate() {
        // Writes only when nothing is stored, so the date from the first launch is kept on every
        // later launch.
        if (sharedPreferencesHelper.generalPreference.installDate.isEmpty()) {
            sharedPreferencesHelper.generalPreference.updateInstallDate(TimeUtils.getCurrentTimeInString())
        }
    }

    override fun onCleared() {
        super.onCleared()
        subscription?.cancel()
    }

}
