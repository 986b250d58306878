/*
 * Runs the home screen's start-up work by listening to two init statuses held in cocoStatus. When
 * user-registration init turns true, it sets userRegInitLiveData. When consent init reaches
 * COMPLETE, it sets cocoInitLiveData, uploads unsynced data, calls downloadModels(false) and
 * uploads the device locale. Construction also starts pending Dart deregistration, but only when
 * there is internet and a logged-in user; its callbacks can refresh the session and retry, or fall
 * back to manual connect. The listeners are removed in onCleared.
 */
package com.philips.cdp.ohc.tuscany.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.TuscanyUtils
import app.dart.DartUtils
import analytics6.AnalyticsHelper
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.BaseDartViewModel
import com.philips.cdp.ohc.tuscany.ContentFulHelper
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartDisablePendingSetUpHelper
import com.philips.cdp.ohc.tuscany.amazondart.ui.helper.DartManualConnectSetUpHelper
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.CocoStatus
import com.philips.cdp.ohc.tuscany.gdpr.CompletionCallback
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.main.presenters.DataCoreUploadPresenter
import com.philips.cdp.ohc.tuscany.main.presenters.LocaleUploadPresenter
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import connectivity.NetworkConnectivityLiveData
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import mlmodel.MLDownloadService

class HomeActivityViewModel internal constructor(
    private val dataCoreUploadPresenter: DataCoreUploadPresenter,
    private val localeUploadPresenter: LocaleUploadPresenter,
    private val zalvoriaConsentManger: ZalvoriaConsentManager,
    private val mlDownloadService: MLDownloadService,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val cocoStatus: CocoStatus,
    private val contentFulHelper: ContentFulHelper,
    private val dartDisablePendingSetUpHelper: DartDisablePendingSetUpHelper,
    private val dartManualConnectSetUpHelper: DartManualConnectSetUpHelper,
    private val coCoManager: CoCoManager,
    private val productConfig: ProductConfig
) : BaseDartViewModel(sharedPreferencesHelper, coCoManager, productConfig) {

    /**
     * Starts false and is set true only in onCocoInitComplete; its value is passed to every
     * uploadUnSynData call, so the `!!` there depends on this non-null initial value.
     */
    val cocoInitLiveData = MutableLiveData(false)
    val userRegInitLiveData = MutableLiveData(false)
    val eventFlow = NetworkConnectivityLiveData()
    /**
     * A placeholder Job, so the callbacks always have something to cancel; each deregistration
     * attempt replaces it with the Job returned by launch.
     */
    private var pendingSetUpJob: Job = SupervisorJob()

    /**
     * The listeners are registered before the Dart check, so init-status changes are observed from
     * construction onward.
     */
    init {
        observeInitStatus()
        checkPendingDartDeregistration()
    }

    private fun observeInitStatus() {
        // The same key string is used in removeInitObservers, so changing it here without changing
        // it there would leave the listener attached after clearing.
        cocoStatus.urInit.addListener("HomeActivityViewModel") { _, newValue ->
            logI(TAG, "User RegInit Status Changed $newValue")
            if (newValue) {
                onUserRegInitComplete()
            }
        }
        cocoStatus.consentInit.addListener("HomeActivityViewModel") { _, newValue ->
            logI(TAG, "Consent init status change $newValue")
            if (newValue == CocoStatus.Status.COMPLETE) {
                onCocoInitComplete()
            }
        }
    }

    private fun onCocoInitComplete() {
        logI(TAG, "Coco init complete")
        // This is set before the upload below, so cocoInitLiveData.value!! reads true at that
        // point.
        cocoInitLiveData.setValue(true)
        dataCoreUploadPresenter.uploadUnSynData(
            viewModelScope,
            Dispatchers.Main,
            cocoInitLiveData.value!!
        )
        disableMlDownload()
        localeUploadPresenter.uploadDeviceLocale(viewModelScope, false)
    }

    private fun onUserRegInitComplete() {
        logI(TAG, "User reg init complete")
        userRegInitLiveData.setValue(true)
    }

    private fun startDeRegisterPendingDartSetUp() {
        pendingSetUpJob = viewModelScope.launch {

            // The Dart user is built from the handle model stored in dartPreference.
            val p = dartDisablePendingSetUpHelper.getDartUser(
                coCoManager,
                sharedPreferencesHelper.dartPreference.dartHandleModel)

            // Each of the four callbacks cancels pendingSetUpJob before doing its own work.
            dartDisablePendingSetUpHelper.initDartDisablePending(
                p,
                {
                    pendingSetUpJob.cancel()
                    TuscanyLog.v("KMMDART", "initDartDisablePending success")
                },
                {
                    pendingSetUpJob.cancel()
                    TuscanyLog.v("KMMDART", "initDartDisablePending failure")
                },
                {
                    pendingSetUpJob.cancel()
                    TuscanyLog.v("KMMDART", "initDartDisablePending onAccessTokenExpired")
                    // If the refresh succeeds, startDeRegisterPendingDartSetUp runs again, which
                    // launches a new coroutine and reassigns pendingSetUpJob; if the refresh
                    // fails, the failure is only logged.
                    DartUtils.refreshSession(coCoManager,
                        { startDeRegisterPendingDartSetUp() },
                        {
                            TuscanyLog.v(
                                "KMMDART",
                                "initDartDisablePending access token refresh failed"
                            )
                        })
                },
                {
                    // Falls back to the manual connect flow
                    pendingSetUpJob.cancel()
                    startManualConnectSetUp()
                })
        }
    }

    private fun startManualConnectSetUp() {
        initManualConnectDartEnable(dartManualConnectSetUpHelper, productConfig)
    }

    private fun removeInitObservers() {
        cocoStatus.urInit.removeListener("HomeActivityViewModel")
        cocoStatus.consentInit.removeListener("HomeActivityViewModel")
    }

    private fun checkPendingDartDeregistration() {
        // This is called only from init, so when offline or logged out, no deregistration is
        // attempted for this view model instance.
        if (isInternetAvailable() && TuscanyUtils.isUserLoggedIn()) {
            dartDisablePendingSetUpHelper.fetchIamBaseUrl({
                startDeRegisterPendingDartSetUp()
            }, {
                TuscanyLog.i("KMMDART", "Dart pending deregister config setup failure")
            })
        }
    }
    private fun disableMlDownload() {
      mlDownloadService.downloadModels(false)
    }

    private fun getNotificationStatusText(areNotificationsEnabled: Boolean): String {
        // This string is both what is stored in the preference and the value sent to analytics.
        return if (areNotificationsEnabled) "Allowed" else "Denied"
    }

    /**
     * For en_US against en_GB the country differs, so the result is true; a null localNew also
     * gives true, because equals against null is false.
     */
    fun isLocaleChanged(locale: Locale, localNew: Locale?) =
        !locale.language.equals(localNew?.language, true) ||
                !locale.country.equals(localNew?.country, true)

    /**
     * The comparison ignores case, so "UTC" against "utc" gives false.
     */
    fun isTimezoneChanged(timezone: String, timezoneNew: String) =
        !timezone.equals(timezoneNew, true)

    fun triggerDataCoreFetch() = dataCoreUploadPresenter.cancelSync()

    fun addLogoutListener(logoutListener: CompletionCallback) {
        zalvoriaConsentManger.setLogoutListener(logoutListener)
    }

    fun uploadDataIfProfileExists() {
        // The upload runs only when a cached profile exists, but downloadModels(false) is called
        // either way.
        if (AppCacheHelper.getCache().profile != null) {
            // This passes the current consent flag, which is still false if consent init has not
            // completed yet.
            dataCoreUploadPresenter.uploadUnSynData(
                viewModelScope,
                Dispatchers.Main,
                cocoInitLiveData.value!!
            )
        }
        disableMlDownload()
    }

    fun updateNotificationPermission(areNotificationsEnabled: Boolean) {
        val s = getNotificationStatusText(areNotificationsEnabled)
        // An event is tracked only when the stored string changes, so repeated calls with the same
        // permission send nothing.
        if (sharedPreferencesHelper.permissionsPreference.areNotificationsEnabled() != s) {
            sharedPreferencesHelper.permissionsPreference.setNotificationsEnabled(s)
            AnalyticsHelper.trackAction("sendData", "NotificationPermission", s)
        }
    }

    fun triggerLocaleUpload() {
        // This passes true, whereas the call in onCocoInitComplete passes false.
        localeUploadPresenter.uploadDeviceLocale(viewModelScope, true)
    }

    override fun onCleared() {
        super.onCleared()
        // Detaching the listeners stops cocoStatus from calling back into this cleared view model.
        removeInitObservers()
    }

    fun refreshContent() {
        // The sync runs in viewModelScope, so it is cancelled when the view model is cleared.
        contentFulHelper.startSync(viewModelScope)
    }

    fun getTimeZoneSetting(): String = sharedPreferencesHelper.generalPreference.timeZone

    companion object {
        private const val TAG = "HOME..HomeActivityViewModel"
    }
}
