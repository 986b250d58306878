/*
 * Records and applies the user's analytics and data-sharing choice made during onboarding.
 * applyAnalyticsConsent and declineAnalytics write the choice through static consent objects and
 * stored preferences. checkAnalyticsStatus can reset a previously disabled opt-in to unknown.
 */
package app.onboarding.tour

import androidx.lifecycle.ViewModel

import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.gdpr.ConsentStorage
import com.philips.cdp.ohc.tuscany.gdpr.DataSharingConsent
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

import app.elvivik.support.CrashLogUtils
import app.elvivik.support.ProductSupportChecker

class AnalyticsConsentViewModel(
    private val consentManager: ZalvoriaConsentManager,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val productConfig: ProductConfig,
) : ViewModel() {

    /**
     * The steps run in a fixed order. The data-sharing choice is applied and the onboarding flag
     * is cleared before sync is enabled. Crash logging is then set from the stored consent
     * preference, read after those steps.
     */
    fun applyAnalyticsConsent(isAnalyticsOn: Boolean) {
        ConsentStorage.applyDataSharing(isAnalyticsOn)
        ZalvoriaConsentManager.isUserOnboarding = false
        consentManager.setGdprSyncEnabled(true)
        CrashLogUtils.setLoggingEnabled(sharedPreferencesHelper.consentPreference.firebaseConsent)
    }

    /**
     * Returns the result of the cloud-unsupported check for the injected product configuration.
     */
    fun isFeatureEnabled() = ProductSupportChecker.isPhCloudUnsupported(productConfig)

    fun checkAnalyticsStatus() {
        // All three conditions must hold: a stored status of 2, data sharing currently disabled,
        // and isFeatureEnabled returning false. Otherwise nothing changes.
        if ((sharedPreferencesHelper.onboardingPreference.analyticsStatus == 2
                    && DataSharingConsent.isDataSharingDisabled) && !isFeatureEnabled()
        ) {
            DataSharingConsent.setOptUnknown()
        }
    }

    fun declineAnalytics() {
        // The status is stored as 1 before sharing is turned off. This is a different value from
        // the 2 that checkAnalyticsStatus tests for.
        sharedPreferencesHelper.onboardingPreference.analyticsStatus = 1
        ConsentStorage.applyDataSharing(false)
    }
}
