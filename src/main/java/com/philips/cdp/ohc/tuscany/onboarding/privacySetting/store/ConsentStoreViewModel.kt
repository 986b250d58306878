/*
 * Stores the user's consent choice and exposes its progress as LiveData. storeConsent sets
 * syncStatus to START on the calling thread. It then runs the store handler's syncConsent on the
 * IO dispatcher. Success posts code 0 and failure posts the handler's error code, each together
 * with COMPLETE. consentError starts at 999, and at construction it becomes 7 if isConsentRequired
 * is false. The remaining methods read or write shared preferences.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.elvivik.support.TuscanyUtils
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.SyncStatus
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import consent.screens.ConsentScreensData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class ConsentStoreViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val coroutineIoDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    private val syncStatus = MutableLiveData(SyncStatus.NONE)

    private val consentError = MutableLiveData(999)

    private fun initConsentError() {
        // isConsentRequired only checks whether the user is logged in, so a logged-out user gets
        // code 7 as soon as the view model is created.
        if (!isConsentRequired()) {
            consentError.postValue(7)
        }
    }

    init {
        initConsentError()
    }

    /**
     * COMPLETE is posted before the code, so a status observer reading consentError at that
     * moment still sees the old code. The store's answer comes on a worker thread, so both are
     * posted to the main thread.
     */
    private fun postConsentResult(consentError: Int) {
        syncStatus.postValue(SyncStatus.COMPLETE)
        this.consentError.postValue(consentError)
    }

    private fun postSyncStarted() {
        // The value is set directly rather than posted, so storeConsent must be called on the main
        // thread, because LiveData.setValue throws from any other thread.
        syncStatus.value = SyncStatus.START
    }

    fun getConsentError() = consentError

    fun getSyncStatus() = syncStatus

    fun isOnboardingComplete() = sharedPreferencesHelper.onboardingPreference.isOnboardingComplete()

    fun isConsentRequired() = TuscanyUtils.isUserLoggedIn()

    fun updateReminderTime() {
        sharedPreferencesHelper.generalPreference.run {
            setDPReminderNotificationTime(System.currentTimeMillis())
        }
    }

    fun storeConsent(consentScreenData: ConsentScreensData) {
        postSyncStarted()
        // launch returns at once, and the result comes back only through the two callbacks below.
        viewModelScope.launch(coroutineIoDispatcher) {
            consentScreenData.consentStoreHandler.syncConsent(consentScreenData.isAccepted, {
                postConsentResult(0)
            }, {
                postConsentResult(it.errorCode)
            })
        }
    }

    fun updateConsentVersion() {
        sharedPreferencesHelper.consentPreference.run {
            // The version written is always the fixed value 3, whatever consent was stored.
            setConsentCurrentVersion(3)
        }
    }
}
