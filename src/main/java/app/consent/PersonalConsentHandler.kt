/*
 * Handles the personal consent step, which bundles several consents into one sync. applyConsent
 * queues the personal and device consents with the user's choice, plus coaching under the fast
 * payer configuration. It marks the partner consents and queues clickstream while analytics status
 * is not 2. completeConsent then records consent versions and the handled flag and sets status to
 * 2, so later syncs here stop queuing clickstream.
 */
package app.consent

import android.content.Context
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.gdpr.Consent
import com.philips.cdp.ohc.tuscany.gdpr.ConsentStorage
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

open class PersonalConsentHandler(
    private val context: Context,
    private val sharedPreferences: SharedPreferencesHelper,
    private val consentManager: ZalvoriaConsentManager,
    coCoManager: CoCoManager
) : ConsentStoreHandler(consentManager, coCoManager) {

    private fun markPartnerConsents() {
        markOnvzConsent()
        markBcbsConsent()
    }

    private fun markBcbsConsent() =
        consentManager.handleUnknownConsentStates("bcbs")

    private fun markOnvzConsent() =
        consentManager.handleUnknownConsentStates("onvz")

    /**
     * All four stores get the same version and false as their second argument, while the timestamp
     * is read separately for each call.
     */
    private fun saveConsentVersions() {
        val version = "1.5.0"
        ConsentStorage.storeTuscanyPersonalConsent(context, false, System.currentTimeMillis(), version)
        ConsentStorage.saveShanghaiPersonalConsent(context, false, System.currentTimeMillis(), version)
        ConsentStorage.saveOsloVikingPersonalConsent(context, false, System.currentTimeMillis(), version)
        ConsentStorage.savePersonalConsent(context, false, System.currentTimeMillis(), version)
    }

    override fun applyConsent(isAccepted: Boolean) {
        val consentDefination = Consent.PERSONAL.getConsentDefination()
        storeConsent(consentDefination, isAccepted)
        val consentDefinition = Consent.DEVICE.getConsentDefination()
        storeConsent(consentDefinition, isAccepted)
        applyCoachingConsent(isAccepted)
        markPartnerConsents()
        // For example, status 0 queues clickstream as accepted, status 1 as declined, and status 2
        // queues nothing.
        if (sharedPreferences.onboardingPreference.analyticsStatus != 2) {
            storeConsent(
                Consent.CLICKSTREAM.getConsentDefination(),
                sharedPreferences.onboardingPreference.analyticsStatus == 0
            )
        }
    }

    override fun completeConsent(isAccepted: Boolean) {
        saveConsentVersions()
        sharedPreferences.consentPreference.setPersonalConsentHandled(isAccepted)
        // Analytics are sent only when the status was 0 before the line below overwrites it with
        // 2.
        if (sharedPreferences.onboardingPreference.analyticsStatus == 0) {
            sendConsentAnalytics()
        }
        sharedPreferences.onboardingPreference.analyticsStatus = 2
    }

    /**
     * Coaching is queued only when PayersConfig reports the fast configuration, with the same
     * choice as the personal consent.
     */
    protected fun applyCoachingConsent(isAccepted: Boolean) {
        val consentDetailsForGivenConsentType = PayersConfig.isFastConfiguration()
        if (consentDetailsForGivenConsentType) {
            val consentDefination = Consent.COACHING.getConsentDefination()
            storeConsent(consentDefination, isAccepted)
        }
    }
}
