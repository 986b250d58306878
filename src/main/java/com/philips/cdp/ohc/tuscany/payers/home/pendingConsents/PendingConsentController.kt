/*
 * Builds the pending consent cards for the home screen. getConsentScreenData takes the inactive
 * consents from the payers consent store, keeps those with a non-empty Contentful uid and turns
 * them into ConsentScreensData. getPendingConsentsDetailsList then fetches, for each entry with
 * pending notification details, the consent content and its in-app notification in the locale
 * stored in shared preferences. An entry is kept only when both are found, and each entry's
 * dynamicConsentUIData is changed in place along the way.
 */
package com.philips.cdp.ohc.tuscany.payers.home.pendingConsents

import app.consent3.PendingConsent
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.NotificationModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.InsuranceViewModelContainer
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.PayersConsentsStoreHandlerCreator
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import consent.screens.ConsentScreensData
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent

class PendingConsentController(
    private val payersConsentsStoreHandlerCreator: PayersConsentsStoreHandlerCreator,
    private val insuranceViewModelContainer: InsuranceViewModelContainer,
    private val notificationModelContainer: NotificationModelContainer,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {

    /**
     * A null uid gives null with no fetch; otherwise all in-app notifications for the locale are
     * fetched and the first with a matching uid is returned, or null if none matches.
     */
    private suspend fun getInAppNotificationContent(pendingAlertUid: String?): InAppNotificationModel? {
        return if (pendingAlertUid != null) {
            val localeForVaultDb = sharedPreferencesHelper
                .contentfulPreference.localeForVaultDb
            notificationModelContainer.fetchInAppNotifications(localeForVaultDb)
                .firstOrNull { it.uid == pendingAlertUid }
        } else null
    }

    /**
     * A null uid gives null without calling the container.
     */
    private suspend fun fetchConsentDetail(pendingConsentUid: String?): DpContent? {
        return if (pendingConsentUid != null) {
            insuranceViewModelContainer.fetchContent(
                pendingConsentUid,
                sharedPreferencesHelper
                    .contentfulPreference.localeForVaultDb
            )
        } else null
    }

    /**
     * The two fetches run one after another for each entry, consent first.
     */
    private suspend fun getPendingConsentsDetailsList(consentScreensDataList: List<ConsentScreensData>?): List<PendingConsent> {
        val pendingConsentModelList = mutableListOf<PendingConsent>()
        consentScreensDataList?.forEach {
            val pendingConsentDetails = it.dynamicConsentUIData?.pendingConsentNotificationDetails
            if (pendingConsentDetails != null) {
                it.dynamicConsentUIData?.apply {
                    // This is set before either fetch, so it stays true even when the entry is
                    // later dropped.
                    isPendingConsent = true
                }

                val consentModel = fetchConsentDetail(pendingConsentDetails.pendingConsentUid)

                val inAppNotificationModel = getInAppNotificationContent(pendingConsentDetails.pendingConsentNotificationUid)

                // contentFulModel is set only on entries that are kept.
                if (consentModel != null && inAppNotificationModel != null) {
                    it.dynamicConsentUIData?.contentFulModel = consentModel
                    pendingConsentModelList.add(PendingConsent(it, inAppNotificationModel))
                }
            }
        }
        return pendingConsentModelList
    }

    suspend fun getConsentScreenData(): List<PendingConsent> {
        val allConsents = payersConsentsStoreHandlerCreator.payersConsentStore.getInactiveConsentDetails()
        // A null store result stays null and is passed on as null.
        val ohcConsents = allConsents?.filter {
            it.payersContentFulModel?.uid?.isNotEmpty() == true
        }
        val consentScreensDataList = payersConsentsStoreHandlerCreator.getPayerConsents(ohcConsents)
        // A null list from getPayerConsents gives an empty result.
        return getPendingConsentsDetailsList(consentScreensDataList)
    }
}
