/*
 * Extends the consent toolkit interactor so that remote consent fetches and stores run only when
 * remote-config consents are enabled. It wraps each server callback to feed results into the
 * Zalvoria consent manager taken from AppKoinModules. Fetches with a known state update the local
 * consent, while an inactive state is answered from local storage. Both the fetch and store paths
 * log secure-storage failures to the crash log.
 */
package consent

import com.philips.cdp.ohc.tuscany.gdpr.Consent
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.catk.ConsentInteractor
import com.philips.platform.catk.ConsentsClient
import com.philips.platform.pif.chi.ConsentError
import com.philips.platform.pif.chi.FetchConsentTypeStateCallback
import com.philips.platform.pif.chi.PostConsentTypeCallback
import com.philips.platform.pif.chi.datamodel.ConsentStates
import com.philips.platform.pif.chi.datamodel.ConsentStatus
import app.di.AppKoinModules
import app.elvivik.support.CrashLogUtils

class MarketingConsentInteractor(consentsClient: ConsentsClient) : ConsentInteractor(consentsClient) {

    /**
     * This is the consent type whose successful fetch also triggers a check of the non-displayed
     * device consent; null disables that step.
     */
    var pendingConsentType: String? = null

    private val deviceConsent: Consent
        get() = Consent.DEVICE

    private fun sendDeviceConsent() {
        val nonDisplayedConsents = mutableListOf(deviceConsent.consentDefination)
        AppKoinModules.dependencies.zalvoriaConsents.checkConsentUpdates(nonDisplayedConsents)
    }

    private fun handleKnownConsentState(consentType: String, consentStatus: ConsentStatus, callback: FetchConsentTypeStateCallback) {
        // A server clickStream state is dropped and reported as a failure with code 0 unless
        // analyticsStatus is 2, so the locally recorded analytics choice is kept.
        if ("clickStream".equals(consentType, ignoreCase = true) && AppKoinModules.dependencies.preferences.onboardingPreference.analyticsStatus != 2) {
            callback.onGetConsentsFailed(ConsentError("Ignoring CLICKSTREAM server consent state, already enabled", 0))
            return
        }
        AppKoinModules.dependencies.zalvoriaConsents.handleConsentChange(consentType, consentStatus.consentState == ConsentStates.active, null)
        // While a consent sync is in progress, the moment consent returns the manager's local
        // status instead of the server status, after the change has been applied above.
        val consentStatus = if (ZalvoriaConsentManager.isConsentSyncInProgress && consentType == "moment") AppKoinModules.dependencies.zalvoriaConsents.getConsentStatus(consentType) else consentStatus
        callback.onGetConsentsSuccess(consentStatus)
        TuscanyLog.v(MarketingConsentInteractor::class.java.simpleName, "[GDPR handling known states]")
    }

    private fun handleUnknownConsentState(consentType: String, callback: FetchConsentTypeStateCallback) {
        // For an inactive server state the caller gets the locally stored status first, and the
        // manager's unknown-state handling runs after the callback.
        val consentStatus = AppKoinModules.dependencies.zalvoriaConsents.getConsentStatus(consentType)
        TuscanyLog.v(MarketingConsentInteractor::class.java.simpleName, "[GDPR personal consent status " + consentStatus.consentState)
        callback.onGetConsentsSuccess(consentStatus)
        AppKoinModules.dependencies.zalvoriaConsents.handleUnknownConsentStates(consentType)
        TuscanyLog.v(MarketingConsentInteractor::class.java.simpleName, "[GDPR handling unknown states]")
    }


    override fun fetchConsentTypeState(consentType: String, callback: FetchConsentTypeStateCallback) {
        // This requires remote consents to be enabled and a non-empty user id, where a null id
        // counts as empty. Otherwise it only logs and the callback is not called.
        if (AppKoinModules.dependencies.zalvoriaConsents.isRemoteConfigConsentEnabled && AppKoinModules.dependencies.plfAuthSatkJanrain.userId.orEmpty().length != 0) {
            super.fetchConsentTypeState(consentType, ConsentFetchCallback(consentType, callback))
        } else TuscanyLog.v(MarketingConsentInteractor::class.java.simpleName, "[GDPR NOT ENABLED]")
    }

    override fun storeConsentTypeState(consentType: String, status: Boolean, version: Int, callback: PostConsentTypeCallback) {
        if (!AppKoinModules.dependencies.zalvoriaConsents.isRemoteConfigConsentEnabled) return
        TuscanyLog.v(MarketingConsentInteractor::class.java.simpleName, "[GDPR check store called] $consentType")
        super.storeConsentTypeState(consentType, status, version, ConsentStoreCallback(callback, consentType, status))
    }

    internal inner class ConsentFetchCallback(private val consentType: String, private val callback: FetchConsentTypeStateCallback) : FetchConsentTypeStateCallback {
        override fun onGetConsentsFailed(consentError: ConsentError) {
            callback.onGetConsentsFailed(consentError)
            // The caller is notified before the secure-storage failure is logged; on store failure
            // the order is reversed.
            if (consentError.errorCode == SECURE_STORAGE_ERROR_CODE) {
                CrashLogUtils.logLabeled("SecureStorageError", " Consent Fetch Error " + consentError.error)
            }
        }

        override fun onGetConsentsSuccess(consentStatus: ConsentStatus) {
            TuscanyLog.v(MarketingConsentInteractor::class.java.simpleName, "[GDRP check state] $consentType${consentStatus.consentState}")
            // Any state other than inactive, including rejected, counts as known.
            if (consentStatus.consentState != ConsentStates.inactive) handleKnownConsentState(consentType, consentStatus, callback) else handleUnknownConsentState(consentType, callback)
            // The device-consent check runs after the callback, whichever state branch was taken.
            if (pendingConsentType != null && pendingConsentType == consentType) {
                TuscanyLog.v(MarketingConsentInteractor::class.java.simpleName, "[GDPR fetching non displayed consents]$consentType")
                sendDeviceConsent()
            }
        }

    }

    internal class ConsentStoreCallback(private val callback: PostConsentTypeCallback, private val consentType: String, private val status: Boolean) : PostConsentTypeCallback {
        override fun onPostConsentFailed(consentError: ConsentError) {
            if (consentError.errorCode == SECURE_STORAGE_ERROR_CODE) {
                CrashLogUtils.logLabeled("SecureStorageError", " Consent Store Error " + consentError.error)
            }
            callback.onPostConsentFailed(consentError)
            TuscanyLog.v("OneBackendHandler", "[GDPR check store call back error] $consentType")
        }

        override fun onPostConsentSuccess() {
            // During a sync, a stored moment consent marks the manager as allowed to log out
            // before the change is applied.
            if (ZalvoriaConsentManager.isConsentSyncInProgress && consentType == "moment") {
                AppKoinModules.dependencies.zalvoriaConsents.setCanLogout(true)
            }
            // The caller's success callback is not called here directly; it is passed to
            // handleConsentChange.
            AppKoinModules.dependencies.zalvoriaConsents.handleConsentChange(consentType, status, callback)
        }

    }

    companion object {

        const val SECURE_STORAGE_ERROR_CODE = 8

    }
}
