/*
 * Runs the DART skill deregistration for the settings screen and publishes its outcome as
 * LiveData. deregister checks network and login, moves to PROGRESS, stops brushing, fetches the
 * IAM base URL and then launches the deregister job. The job's callbacks end in SUCCESS or FAILED,
 * or they refresh tokens and call deregister again. Each run replaces deregisterJob, and
 * cancelling that job is how late callbacks of a superseded run are ignored.
 */
package com.philips.cdp.ohc.tuscany.menu.settings

import app.analytics.AnalyticsReporter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartDisableSetUpHelper
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.dart.DartUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.brushing2.SessionManager2
import app.elvivik.support.TuscanyUtils.isUserLoggedIn

/**
 * Owns the de-registration flow for the DART skill from the settings screen.
 */
class BrushHeadReorderSettingsViewModel(
    private val sessionManager: SessionManager2,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val dartDisableSetUpHelper: DartDisableSetUpHelper,
    private val coCoManager: CoCoManager,
) : BaseViewModel() {

    /** UI state of the deregistration flow. */
    private val _deregisterState = MutableLiveData<DartDeregisterUIState?>(null)

    /**
     * A true value asks the observing fragment to call deregister. showProgress sets it and
     * deregister clears it.
     */
    private val _progressState = MutableLiveData(false)

    /**
     * A placeholder until the first launch, so cancel and isCancelled can be called at any time.
     * Each start replaces it with the new run's job.
     */
    private var deregisterJob: Job = SupervisorJob()

    private fun startKmmDartDeregister() {
        deregisterJob = viewModelScope.launch {
            // This run's own job. Keeping it means this run's onFailure is dropped once the run
            // was cancelled by success or a token refresh, even after deregisterJob points to a
            // newer run.
            val runJob = coroutineContext[Job]
            val user = dartDisableSetUpHelper.getDartUser(
                coCoManager,
                sharedPreferencesHelper.dartPreference.dartHandleModel
            )
            dartDisableSetUpHelper.initDartDisable(
                user = user,
                onSuccess = { markSucceeded() },
                onFailure = { if (runJob?.isCancelled != true) cancelAndFail() },
                onAccessTokenExpired = { handleAccessTokenExpired() },
                onAuthSatkTokenExpired = { handleAuthTokenExpired() }
            )
        }
    }

    private fun markSucceeded() {
        deregisterJob.cancel()
        _deregisterState.value = DartDeregisterUIState.SUCCESS
    }

    private fun cancelAndFail() {
        // Once success or a token refresh has cancelled the job, a late failure must not overwrite
        // the state.
        if (deregisterJob.isCancelled) return
        deregisterJob.cancel()
        _deregisterState.value = DartDeregisterUIState.FAILED
    }

    private fun handleAccessTokenExpired() {
        deregisterJob.cancel()
        TuscanyLog.i("DART", "initDartDisable onAccessTokenExpired")
        // If the refresh succeeds, the whole flow runs again through deregister, checks included;
        // if it fails, the state becomes FAILED.
        DartUtils.refreshSession(coCoManager, { retryDeregister() }, { markFailed() })
    }

    private fun retryDeregister() = deregister()

    private fun handleAuthTokenExpired() {
        TuscanyLog.i("DART", "initDartDisable onAuthSatkTokenExpired")
        deregisterJob.cancel()
        // After the tokens are set, deregister runs again from its checks.
        DartUtils.setJanrainTokens(coCoManager) { restartDeregisterAfterAuth() }
    }

    private fun restartDeregisterAfterAuth() = deregister()

    private fun markFailed() {
        // Does not cancel deregisterJob. Its callers are the failed IAM URL fetch, before any job
        // starts, and the failed session refresh, after the job was already cancelled.
        _deregisterState.value = DartDeregisterUIState.FAILED
    }

    /** Validates connectivity + login, then kicks off KMM deregister. */
    fun deregister() {
        // Cleared first, so a true progress state replayed to the fragment cannot start a second
        // run.
        _progressState.value = false
        when {
            !isInternetAvailable() ->
                _deregisterState.value = DartDeregisterUIState.NO_INTERNET
            !isUserLoggedIn() ->
                _deregisterState.value = DartDeregisterUIState.LOGIN_REQUIRED
            else -> {
                _deregisterState.value = DartDeregisterUIState.PROGRESS
                // Called before the IAM base URL is fetched, so brushing is switched off even if
                // that fetch fails.
                sessionManager.switchToNoBrushing()
                dartDisableSetUpHelper.fetchIamBaseUrl(
                    onSuccess = { startKmmDartDeregister() },
                    onFailure = { markFailed() }
                )
            }
        }
    }

    fun getDeregisterStateLiveData(): LiveData<DartDeregisterUIState?> = _deregisterState

    fun getProgressStateLiveData(): LiveData<Boolean> = _progressState

    fun isDartSkillEnabled(): Boolean =
        sharedPreferencesHelper.dartPreference.isAmazonDartSkillEnabled

    fun showProgress() {
        _progressState.value = true
    }

    /**
     * Returns both states to idle: a null deregister state and no pending progress request.
     */
    fun resetState() {
        _deregisterState.value = null
        _progressState.value = false
    }

    fun trackConsentEvent(eventName: String) {
        AnalyticsReporter.trackAction(
            "DARTSettingConsent",
            eventName
        )
    }
}
