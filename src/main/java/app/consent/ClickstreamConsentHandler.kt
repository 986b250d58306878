/*
 * Handles clickstream consent within the queue-then-sync flow of ConsentStoreHandler. applyConsent
 * only queues the clickstream definition. completeConsent runs after a successful sync and pushes
 * the choice into local storage, crash logging and the analytics settings, then reports consent
 * analytics.
 */
package app.consent

import android.content.Context
import app.strings.Analytics2
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.gdpr.Consent
import com.philips.cdp.ohc.tuscany.gdpr.ConsentStorage
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.elvivik.support.CrashLogUtils

class ClickstreamConsentHandler(private val context: Context,
                                private val sharedPreferences: SharedPreferencesHelper,
                                private val consentManager: ZalvoriaConsentManager,
                                private val coCoManager: CoCoManager) : ConsentStoreHandler(consentManager, coCoManager) {

    /**
     * Reached only through completeConsent, so these local flags change only after the queued
     * consent has synced.
     */
    private fun applyAnalyticsConsent(newConsent: Boolean) {
        ConsentStorage.applyDataSharing(newConsent)
        ZalvoriaConsentManager.setConsentRefreshRequired(false)
        consentManager.setGdprSyncEnabled(true)
    }

    override fun applyConsent(isAccepted: Boolean) {
        val consentDefination = Consent.CLICKSTREAM.getConsentDefination()
        storeConsent(consentDefination, isAccepted)
    }

    override fun completeConsent(isAccepted: Boolean) {
        applyAnalyticsConsent(isAccepted)
        // Crash logging follows the stored firebase consent preference, not the isAccepted
        // argument.
        CrashLogUtils.setLoggingEnabled(sharedPreferences.consentPreference.firebaseConsent)
        Analytics2.applyConsentSettings(context)
        sendConsentAnalytics()
    }
}
