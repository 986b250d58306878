/*
 * Drives the account-linking setup of a skill and reports the outcome through three LiveData
 * fields that the screen observes. When a linking return URL has been stored with setRedirectUri,
 * routeAfterLogin first fetches an IAM base URL and then launches a coroutine. That coroutine
 * builds a user from the URL's auth code and calls initDartEnable. Its callbacks set setupError,
 * and on token expiry they refresh and go back through routeAfterLogin. Without a stored URL,
 * routeAfterLogin only asks the screen for a PIM or an Amazon login. The redirect URL and the
 * running job are shared state that success, failure and interruptSetUp clear or cancel.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.InAppNotificationController
import app.dart.DartUtils
import app.dart.JwtParser
import analytics2.AnalyticsEvents
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.BaseDartViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartEnableSetUpHelper
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartProductStatusHelper
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.DartError
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DartSkillSetupViewModel(
    private val productConfig: ProductConfig,
    private val dartEnableSetUpHelper: DartEnableSetUpHelper,
    dartProductStatusHelper: DartProductStatusHelper,
    inAppNotificationManager: InAppNotificationController,
    private var coCoManager: CoCoManager,
    private var sharedPreferencesHelper: SharedPreferencesHelper
) : BaseDartViewModel(
    sharedPreferencesHelper,
    coCoManager,
    productConfig,
    dartProductStatusHelper,
    inAppNotificationManager) {

    companion object {
        private const val TAG = "DartSkillSetupViewModel"
    }

    /**
     * The JvmName getters keep these properties from clashing on the JVM with the explicit get…
     * methods below. setupError starts as null, this class sets it to SUCCESS or DART_SETUP_ERROR,
     * and resetState puts it back to null.
     */
    @get:JvmName("setupErrorValue") val setupError: MutableLiveData<DartError?> = MutableLiveData(null)
    @get:JvmName("amazonLoginRequiredValue") val amazonLoginRequired: MutableLiveData<Boolean> = MutableLiveData()
    @get:JvmName("pimLoginRequiredValue") val pimLoginRequired: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * While non-null, routeAfterLogin starts the setup. It is cleared on success, on a rejected
     * code, on interruptSetUp, and on failure when a relationship id is stored.
     */
    private var redirectUri: String? = null
    /**
     * Kept so callbacks and interruptSetUp can cancel the launched setup. Its cancelled state also
     * gates the failure callback.
     */
    private var setupJob: Job? = null

    init {
        TuscanyLog.i(TAG, "DartSkillSetupViewModel created")
    }

    /**
     * With the defaults, source 0 and a null context go to the base class's product status check.
     */
    fun startWithSource(source: Int = 0, context: Context? = null) {
        validateDartProductStatus(source, context)
    }

    /**
     * The IAM base URL must be fetched before startKmmDart runs. A failure ends in
     * DART_SETUP_ERROR without launching a job.
     */
    private fun startConfigPrepare() {
        dartEnableSetUpHelper.fetchIamBaseUrl(
            onSuccess = ::onConfigPrepareSuccess,
            onFailure = ::onConfigPrepareFailure
        )
    }

    private fun onConfigPrepareSuccess() {
        TuscanyLog.i(TAG, "startConfigPrepare success")
        startKmmDart()
    }

    private fun onConfigPrepareFailure() {
        TuscanyLog.i(TAG, "startConfigPrepare failure")
        setupError.value = DartError.DART_SETUP_ERROR
    }

    private fun startKmmDart() {
        // A return without a code (the user refused the linking), or with another state than the
        // linking's, has no code to send: the setup ends in its error, as a refused code would.
        if (redirectUri?.let { parseAuthCode(it).first } == -1) {
            // Example: a stored "?state=s1" with no code parses to (-1, …) and lands here. A null
            // redirectUri yields null, not -1, so the setup continues with a null auth code.
            redirectUri = null
            setupError.value = DartError.DART_SETUP_ERROR
            return
        }
        // Launched in viewModelScope, so the job is cancelled when the view model is cleared.
        setupJob = viewModelScope.launch {
            val dartUser = dartEnableSetUpHelper.getDartUser(
                coCoManager = coCoManager,
                productDartName = DartUtils.getDartModelSetting(productConfig),
                amazonAuthCode = redirectUri?.let { parseAuthCode(it).second }
            )
            // Both token-expiry callbacks cancel the job and refresh, then call routeAfterLogin
            // again. That call restarts from startConfigPrepare while redirectUri is still set.
            dartEnableSetUpHelper.initDartEnable(
                user = dartUser,
                onSuccess = {
                    TuscanyLog.i(TAG, "initDartEnable success")
                    cancelSetUpJob()
                    redirectUri = null
                    setupError.value = DartError.SUCCESS
                },
                onFailure = {
                    // Ignore failures reported after the setup job was cancelled
                    if (setupJob?.isCancelled == false) {
                        TuscanyLog.v(TAG, "initDartEnable failure")
                        // Cancelling first means any later failure report for this job is skipped
                        // by the isCancelled check.
                        cancelSetUpJob()
                        pimLoginRequired.value = false
                        amazonLoginRequired.value = false
                        // When no relationship id is stored, redirectUri is kept, so a later
                        // routeAfterLogin goes down the setup path again with the same URL.
                        if (sharedPreferencesHelper.dartPreference.lastDartConnectedHandleRelationShipId != null) {
                            redirectUri = null
                        }
                        setupError.value = DartError.DART_SETUP_ERROR
                    }
                },
                onAccessTokenExpired = {
                    cancelSetUpJob()
                    TuscanyLog.i(TAG, "initDartEnable onAccessTokenExpired")
                    DartUtils.refreshSession(
                        coCoManager,
                        onAccessTokenRefreshSuccess = {
                            TuscanyLog.i(TAG, "initDartEnable handleAccessTokenExpiredError success")
                            routeAfterLogin()
                        },
                        onFailure = {
                            TuscanyLog.i(TAG, "handleAccessTokenExpiredError onFailure")
                            cancelSetUpJob()
                            setupError.value = DartError.DART_SETUP_ERROR
                        }
                    )
                },
                onAuthSatkTokenExpired = {
                    cancelSetUpJob()
                    TuscanyLog.i(TAG, "initDartEnable onAuthSatkTokenExpired")
                    DartUtils.setJanrainTokens(
                        coCoManager,
                        onAuthSatkTokenRefreshSuccess = {
                            TuscanyLog.i(TAG, "initDartEnable handleAuthSatAccessTokenExpiredError success")
                            routeAfterLogin()
                        },
                    )
                }
            )
        }
    }

    /**
     * Nulling the field makes isSetUpJobActive false and the failure guard's safe call null, not
     * false.
     */
    private fun cancelSetUpJob() {
        setupJob?.cancel()
        setupJob = null
    }

    // Returns (0, auth code) or (-1, error message) from the "code" query parameter; a "state"
    // other than the one the account linking sent gives (-1, error message) too
    private fun parseAuthCode(redirectUri: String): Pair<Int, String> {
        // Only the first of any repeated "code" values is used.
        val authorizationCodes = Uri.parse(redirectUri).getQueryParameters("code").toList()
        return if (authorizationCodes.isEmpty()) {
            TuscanyLog.d(TAG, "Missing code from the amazon")
            Pair(-1, "Missing auth code")
        } else if (Uri.parse(redirectUri).getQueryParameter("state") != sharedPreferencesHelper.dartPreference.accountLinkingState) {
            TuscanyLog.d(TAG, "State differs from the account linking's")
            Pair(-1, "State mismatch")
        } else {
            Pair(0, authorizationCodes[0])
        }
    }

    fun getRedirectUri(): String? = redirectUri

    /**
     * True only while the launched job has neither finished nor been cancelled.
     */
    fun isSetUpJobActive() = setupJob?.isActive == true

    fun getSetupError(): MutableLiveData<DartError?> = setupError

    fun getPimLoginRequired(): MutableLiveData<Boolean> = pimLoginRequired

    fun getAmazonLoginRequired(): MutableLiveData<Boolean> = amazonLoginRequired

    /**
     * The order matters: a stored return URL always wins. Otherwise the PIM id token, or an empty
     * string if it is null, decides between asking for a PIM login and asking for an Amazon login.
     */
    fun routeAfterLogin() {
        when {
            redirectUri != null -> {
                startConfigPrepare()
            }
            JwtParser.isValidAudience(coCoManager.plfPim.idToken.orEmpty()) -> pimLoginRequired.value = true
            else -> amazonLoginRequired.value = true
        }
    }

    fun dismissAmazonLoginRequired() {
        amazonLoginRequired.value = false
    }

    fun dismissPimLoginRequired() {
        pimLoginRequired.value = false
    }

    fun setRedirectUri(value: String?) {
        redirectUri = value
    }

    /**
     * The job is cancelled but still referenced, so its isCancelled is true and a late failure
     * report changes no state.
     */
    fun interruptSetUp() {
        TuscanyLog.i(TAG, "DART interruptSetUp")
        setupJob?.cancel()
        resetState()
        redirectUri = null
    }

    /**
     * postValue allows calls from any thread. The values reach observers later than values set
     * with setValue.
     */
    fun resetState() {
        setupError.postValue(null)
        amazonLoginRequired.postValue(false)
        pimLoginRequired.postValue(false)
    }

    fun isAmazonDartEnabled(): Boolean {
        return sharedPreferencesHelper.dartPreference.isAmazonDartSkillEnabled
    }

    /**
     * The landing URL that starts the skill setup. Nothing is called when no URL is fetched.
     */
    fun fetchDartUrl(context: Context, onUrl: (String) -> Unit) {
        DartUtils.fetchLandingUrl(context, productConfig) { url -> url?.let(onUrl) }
    }

    /**
     * The inventory URL opened after a successful setup. Nothing is called when no URL is fetched.
     */
    fun requestUrl(context: Context, onUrl: (String) -> Unit) {
        DartUtils.fetchInventoryUrl(context, productConfig) { url -> url?.let(onUrl) }
    }

    fun trackEvent(eventName: String) {
        AnalyticsEvents.trackSpecialEvent(eventName)
    }
}
