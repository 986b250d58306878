/*
 * Base for consent handlers that queue consents and then sync them as one batch. syncConsent calls
 * the subclass's applyConsent to queue definitions, then asks the manager to sync the queue. On
 * success it calls completeConsent before the caller's success callback. On error code 4 it
 * refreshes the PIM and Janrain tokens and reruns the whole sequence.
 */
package app.consent

import analytics3.AnalyticsHelper
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.gdpr.ConsentCallback
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.pif.chi.ConsentError
import com.philips.platform.pif.chi.datamodel.ConsentDefinition

abstract class ConsentStoreHandler(
    private val consentManager: ZalvoriaConsentManager,
    private val coCoManager: CoCoManager
) {

    companion object {
        private const val TAG = "ConsentStoreHandler"
    }

    fun storeConsent(consentDefinition: ConsentDefinition, isActive: Boolean) {
        consentManager.queueConsent(consentDefinition, isActive)
    }

    fun logMessage(message: String) {
        TuscanyLog.i(TAG, message)
    }

    abstract fun applyConsent(isAccepted: Boolean)

    abstract fun completeConsent(isAccepted: Boolean)

    /**
     * Each retry queues the consents again through applyConsent. If the token refresh fails,
     * onSyncFail receives the original sync error, not a refresh error.
     */
    fun syncConsent(isSet: Boolean, onSyncSuccess: () -> Unit, onSyncFail: (ConsentError) -> Unit) {
        logMessage("ConsentStoreHandler syncConsent ...")
        applyConsent(isSet)
        consentManager.syncQueuedConsents(object : ConsentCallback {
            override fun onError(consentError: ConsentError) {
                logMessage("ConsentStoreHandler syncConsent failed ${consentError.errorCode}")
                // Error code 4: token problem, refresh and retry once the refresh succeeds
                if (consentError.errorCode == 4) {
                    logMessage("ConsentStoreHandler syncConsent failed retry pim refresh and exchange token...")
                    coCoManager.refreshPimAndSetJanrainToken(
                        { syncConsent(isSet, onSyncSuccess, onSyncFail) }, {
                            onSyncFail(consentError)
                        })
                } else onSyncFail(consentError)
            }

            override fun onSuccess() {
                logMessage("ConsentStoreHandler syncConsent success...")
                // completeConsent runs first, so the subclass's local updates are done before the
                // caller's callback fires.
                completeConsent(isSet)
                onSyncSuccess()
            }
        })
    }

    /**
     * Builds the consent context with the fixed argument true, independent of the choice that was
     * synced.
     */
    fun sendConsentAnalytics() {
        AnalyticsHelper.trackActionWithData(
            "sendData",
            AnalyticsHelper.buildConsentContext(true)
        )
    }
}
