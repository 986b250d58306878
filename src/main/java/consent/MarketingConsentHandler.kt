/*
 * Implements the platform consent handler for the marketing consent by reading and writing its
 * subscription state through PlfPim. Each fetch or store increments an attempt counter kept on the
 * handler instance. When PIM answers with the session-expired error code, the session is refreshed
 * and the same call is repeated. Any other error, or a refresh that fails, reports error code 4 to
 * the caller. Success or final failure resets the counter, so the next independent request starts
 * from zero.
 */
package consent

import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.coco.plf.PlfPim
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.platform.pif.DataInterface.USR.enums.Error
import com.philips.platform.pif.DataInterface.USR.listeners.UpdateUserDetailsHandler
import com.philips.platform.pif.chi.ConsentError
import com.philips.platform.pif.chi.ConsentHandlerInterface
import com.philips.platform.pif.chi.FetchConsentTypeStateCallback
import com.philips.platform.pif.chi.PostConsentTypeCallback
import com.philips.platform.pif.chi.datamodel.ConsentStates
import com.philips.platform.pif.chi.datamodel.ConsentStatus
import java.util.Calendar

class MarketingConsentHandler(
    private val plfPim: PlfPim,
    private val zalvoriaConsentManager: ZalvoriaConsentManager
) : ConsentHandlerInterface {

    /**
     * These counters are shared by all calls on this instance, not kept per request, so two
     * overlapping stores or fetches add to the same count.
     */
    private var storeRetryCount = 0
    private var fetchRetryCount = 0

    companion object {
        /**
         * The count is incremented before each request. Attempt 1 fails and 1 <= 2, so it retries.
         * Attempt 2 fails and retries again. Attempt 3 fails and 3 > 2, so the caller gets the
         * failure. That allows three calls with two session refreshes.
         */
        private const val MAX_RETRY_COUNT = 2
    }

    private fun log(message: String) {
        TuscanyLogger.info("Platform", message)
    }


    // ────────────────────────────────────────────────────────────────────
    // FETCH
    // ────────────────────────────────────────────────────────────────────

    private fun onFetchSuccess(
        consentType: String?,
        callback: FetchConsentTypeStateCallback?,
        isSubscribed: Boolean
    ) {
        fetchRetryCount = 0
        log("MarketingBackendHandler fetch consent success")

        // A subscribed answer maps to active and anything else to rejected. The version comes from
        // the consent manager's stored status, since PIM returns only the flag.
        val state = if (isSubscribed) ConsentStates.active else ConsentStates.rejected
        // consentType must be non-null here; a null type passed to fetchConsentTypeState throws at
        // this point.
        val existingVersion = zalvoriaConsentManager.getConsentStatus(consentType!!).version
        val currentDate = Calendar.getInstance().time

        val status = ConsentStatus(state, existingVersion, currentDate)
        callback?.onGetConsentsSuccess(status)
    }

    private fun onFetchError(existingCallback: FetchConsentTypeStateCallback?, consentType: String?, error: Error) {
        log("MarketingBackendHandler fetch consent error ${error.errCode} fetchRetryCount:$fetchRetryCount")
        // The refresh callbacks come in this order: success retries the fetch, then cancelled,
        // logged out and error, which all end in failFetch.
        if (isSessionExpiredError(error) && fetchRetryCount <= MAX_RETRY_COUNT) {
            plfPim.refreshSession(
                { retryFetch(consentType, existingCallback) },
                { onFetchRefreshCancelled(existingCallback) },
                { onFetchRefreshLoggedOut(existingCallback) },
                { onFetchRefreshError(existingCallback, it) }
            )
        } else {
            failFetch(existingCallback)
        }
    }

    private fun retryFetch(consentType: String?, existingCallback: FetchConsentTypeStateCallback?) {
        fetchConsentTypeState(consentType, existingCallback)
    }

    private fun onFetchRefreshCancelled(existingCallback: FetchConsentTypeStateCallback?) {
        failFetch(existingCallback)
    }

    private fun onFetchRefreshLoggedOut(existingCallback: FetchConsentTypeStateCallback?) {
        failFetch(existingCallback)
    }

    private fun onFetchRefreshError(existingCallback: FetchConsentTypeStateCallback?, it: Error) {
        failFetch(existingCallback)
    }

    private fun failFetch(existingCallback: FetchConsentTypeStateCallback?) {
        fetchRetryCount = 0
        existingCallback?.onGetConsentsFailed(ConsentError("Marketing consent Store failed with PIM ", 4))
    }

    private fun failStore(existingCallback: PostConsentTypeCallback?) {
        storeRetryCount = 0
        existingCallback?.onPostConsentFailed(ConsentError("Marketing consent Store failed with PIM ", 4))
    }

    /**
     * Only this error code counts as an expired session and earns a refresh; every other code
     * fails at once.
     */
    private fun isSessionExpiredError(error: Error): Boolean {
        return (error.errCode == 7604)
    }


    override fun fetchConsentTypeState(consentType: String?, callback: FetchConsentTypeStateCallback?) {

        log("MarketingBackendHandler fetch consent.. fetchRetryCount: $fetchRetryCount instance: $this")

        fetchRetryCount++

        plfPim.fetchMarketingConsentStatus(
            { isSubscribed -> onFetchSuccess(consentType, callback, isSubscribed) },
            { error -> onFetchError(callback, consentType, error) }
        )
    }

    override fun storeConsentTypeState(
        consentType: String?,
        status: Boolean,
        version: Int,
        callback: PostConsentTypeCallback?
    ) {
        log("MarketingBackendHandler store consent.. storeRetryCount: $storeRetryCount instance: $this")

        storeRetryCount++

        plfPim.storeMarketingConsentStatus(object : UpdateUserDetailsHandler {
            override fun onUpdateSuccess() {
                storeRetryCount = 0
                log("MarketingBackendHandler store consent success")
                // Black Friday notifications are scheduled from the stored status only after PIM
                // accepts the change, and before the caller is told.
                zalvoriaConsentManager.scheduleBlackFridayNotifications(status)
                callback?.onPostConsentSuccess()
            }

            override fun onUpdateFailedWithError(error: Error) {

                log("MarketingBackendHandler store consent error ${error.errCode} storeRetryCount: $storeRetryCount")

                if (isSessionExpiredError(error) && storeRetryCount <= MAX_RETRY_COUNT) {
                    // A successful refresh re-enters storeConsentTypeState with the same
                    // arguments, which increments the counter again. The return keeps failStore
                    // from also running for this attempt.
                    plfPim.refreshSession(
                        { storeConsentTypeState(consentType, status, version, callback) },
                        { failStore(callback) },
                        { failStore(callback) },
                        { failStore(callback) }
                    )
                    return
                }

                failStore(callback)
            }

        }, status)
    }
}
