package consent

import android.content.Context
import com.philips.cdp.ohc.tuscany.ActionCallback
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

object ConsentLaunchSync {

    /** True when any of the launch personal-consent flags is not set yet. */
    @JvmStatic
    fun needsPersonalConsent(sharedPreferencesHelper: SharedPreferencesHelper): Boolean {
        // True if any one of the four flags is unset, so all four must be set for false.
        return (!sharedPreferencesHelper.consentPreference.flagLaunchPersonalConsent
                || !sharedPreferencesHelper.consentPreference.shanghaiFlagLaunchPerosnalConsent
                || !sharedPreferencesHelper.consentPreference.osloVikingFlagLaunchPersonalConsent
                || !sharedPreferencesHelper.consentPreference.osakaFlagLaunchPersonalConsent)
    }

    @JvmStatic
    fun isPayerConsentActive(): Boolean {
        return PayersConfig.isCoachingEnabled()
    }

    /**
     * Registers GDPR and, if a launch-time sync is pending, fetches the
     * consents. If no sync is pending the listener is invoked directly.
     */
    @JvmStatic
    fun syncConsentsOnLaunch(context: Context, consentFetchCompleteListener: ActionCallback?) {
        // With remote-config consent disabled nothing runs, and the listener is never invoked.
        if (ZalvoriaConsentManager.getInstance().isRemoteConfigConsentEnabled) {
            try {
                ZalvoriaConsentManager.getInstance().refreshZalvoriaConsents()
            } catch (e: Exception) {
                TuscanyLog.v(ConsentLaunchSync::class.java.simpleName,
                    "GDPR register error ${e.message}")
            }
            if (isGdprSyncPending(context)) {
                ZalvoriaConsentManager.getInstance()
                    .fetchConsents(consentFetchCompleteListener) //GDPR fetch
                TuscanyLog.v(ConsentLaunchSync::class.java.simpleName,
                    "GDPR fetch consents called on sync")
            } else {
                // A null listener is skipped, so no callback fires at all.
                consentFetchCompleteListener?.execute()
            }
        }
    }

    /**
     * True when GDPR sync is enabled in the preferences and the consent manager
     * holds no consent updates to sync.
     */
    private fun isGdprSyncPending(context: Context): Boolean {
        TuscanyLog.d(ConsentLaunchSync::class.java.simpleName,
            "syncOnLaunch(), GDPR syncStatus1:${SharedPreferencesHelper.getInstance(context).consentPreference.isGDPRSyncEnabled}")
        // Any non-null consentUpdatesToSync counts as not pending, even with sync enabled.
        return SharedPreferencesHelper.getInstance(context).consentPreference.isGDPRSyncEnabled && ZalvoriaConsentManager.getInstance()
            .getConsentUpdatesToSync() == null
    }
}
