/*
 * Loads pending consents for the retailer home screen and decides whether the first one should be
 * shown as blocking. loadPendingConsentList fetches the list in viewModelScope and posts both the
 * full list and the blocking candidate, or null, to LiveData. A consent blocks when its type has
 * not been marked shown in PayersPreferences. handleNotificationIntent clears that flag for one
 * fixed type before passing the intent on. tagPendingConsents tracks the consents and then cancels
 * the consent notification.
 */
package com.philips.cdp.ohc.tuscany.payers.home.retailerFlow

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.consent3.PendingConsent
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.payers.PayersPreferences
import com.philips.cdp.ohc.tuscany.payers.home.pendingConsents.PendingConsentController
import com.philips.cdp.ohc.utility.log.TuscanyLog
import analytics7.EventTracker
import notifications2.NotificationHelper
import kotlinx.coroutines.launch

/**
 * Retailer flow view model
 */
class PayersRetailerHomeViewModel(
    private val pendingConsentController: PendingConsentController,
    private val payersSharedPreferences: PayersPreferences
) : BaseViewModel() {

    val pendingConsentListLiveData = MutableLiveData<List<PendingConsent>>()
    /**
     * Receives null when no consent blocks, so observers must handle null.
     */
    val pendingConsentLiveData = MutableLiveData<PendingConsent>()

    companion object {
        private const val TAG = "PayersRetailerHomeViewModel"
    }

    /**
     * True only for a non-null type not yet marked shown, and false for a null type. The inner
     * return leaves the function straight from the lambda.
     */
    private fun isConsentBlocked(consentType: String?): Boolean {
        return consentType?.let { type ->
            return payersSharedPreferences.isBlockingConsentShown(type).not()
        } ?: false
    }

    /**
     * Only the consent returned by firstOrNull() is checked, so other consents in the list never block.
     * Returns null when it has no type or was already shown.
     */
    private fun findBlockingConsent(pendingConsentList: List<PendingConsent>?): PendingConsent? {
        pendingConsentList?.firstOrNull()?.let { consent ->
            consent.consentScreensData?.dynamicConsentUIData?.consentType?.let { type ->
                if (isConsentBlocked(type)) {
                    TuscanyLog.i(TAG, "Blocking consent for type : $type")
                    return consent
                }
            }
        }
        return null
    }

    private fun registerReminder() {
        logI(TAG, "registerReminderForPendingConsent ")
        // Only cancels the payers consent notification; nothing is scheduled here.
        NotificationHelper.cancelPayersConsentNotification()
    }

    private fun resetBlockingConsent() {
        // Clears the shown flag for this single type only, so the next loadPendingConsentList can
        // post a first consent of that type as blocking again.
        payersSharedPreferences.setBlockingConsentShown("zilveren_kruis_phase_2", false)
        logI(TAG, "blocking consent set to false")
    }

    fun loadPendingConsentList() {
        viewModelScope.launch {
            val pendingConsentList = pendingConsentController.getConsentScreenData()
            pendingConsentListLiveData.postValue(pendingConsentList)
            // Both posts come from the same fetched list, so the list and the blocking candidate
            // match.
            pendingConsentLiveData.postValue(findBlockingConsent(pendingConsentList))
        }
    }

    fun handleNotificationIntent(intent: Intent?) {
        val type = intent?.getStringExtra("notificationType")
        logI(TAG, "Pending Intent notification type : $type")

        // A null intent or a missing or empty extra returns here, leaving the blocking flag
        // unchanged.
        if (type.isNullOrEmpty()) {
            return
        }

        // Runs before the intent is dispatched.
        resetBlockingConsent()
        NotificationHelper.handleNotificationIntent(intent, type)
    }

    fun tagPendingConsents(pendingConsentList: List<PendingConsent>) {
        viewModelScope.launch {
            // Tracking runs before the notification is cancelled, in the same coroutine.
            EventTracker.trackConsents(pendingConsentList)
            registerReminder()
        }
    }
}
