/*
 * Builds the consent pages for the active insurance configuration. getPayerConsentsForSession
 * reads the enabled PayersConfig and, if it is valid, passes its consent details to
 * getPayerConsents. That method skips disabled entries and fetches each remaining entry's
 * contentful content by entry id, in the locale stored for the vault database. Each entry with
 * content becomes a ConsentScreensData with its own PayersConsentHandler. Entries without an id or
 * without content are dropped, and the rest are sorted by priority, with the fetches suspending
 * one consent after another.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.consent

import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.tuscany.payers.PayersConsentStore
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.InsuranceViewModelContainer
import com.philips.cdp.ohc.tuscany.payers.insurance.ConsentDetails
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import consent.screens.ConsentScreensData
import consent.screens.DynamicConsentUIData
import consent.screens.PendingConsentNotificationDetails
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent

class PayersConsentsStoreHandlerCreator constructor(
    private val insuranceViewModelContainer: InsuranceViewModelContainer,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val consentManger: ZalvoriaConsentManager,
    val payersConsentStore: PayersConsentStore,
    private val coCoManager: CoCoManager
) {
    private fun createConsentItem(
        consentDetails: ConsentDetails, insuranceViewItem: DpContent


    ): ConsentScreensData {
        val helpText = consentDetails.payersContentFulModel?.helpTextUid
        val pendingConsentNotificationUID =
            consentDetails.payersContentFulModel?.pendingConsentNotificationUid
        val pendingConsentNotificationDetails = PendingConsentNotificationDetails(
            consentDetails.payersContentFulModel?.pendingConsentUid, pendingConsentNotificationUID
        )

        val consentUIData = DynamicConsentUIData(
            helpTextUid = helpText,
            contentFulModel = insuranceViewItem,
            pendingConsentNotificationDetails = pendingConsentNotificationDetails,
            consentType = consentDetails.consentType
        )

        // canSkip becomes isOptional, which decides whether reject records a rejection or shows
        // the mandatory-consent error. Each item gets a handler bound to its own ConsentDetails.
        return ConsentScreensData(
            dynamicConsentUIData = consentUIData,
            isOptional = consentDetails.canSkip,
            consentStoreHandler = PayersConsentHandler(
                consentManger, coCoManager, payersConsentStore, consentDetails
            ),
            isReconsiderMessageDisplayed = true,
            priority = consentDetails.priority
        )
    }

    private suspend fun fetchContentfulEntry(uid: String?): DpContent? {
        // A null uid returns null without calling the container.
        uid?.let {
            val dpContent = insuranceViewModelContainer.fetchContent(
                it,
                sharedPreferencesHelper.contentfulPreference.localeForVaultDb
            )
            return dpContent
        }
        return null
    }

    private suspend fun getPayersConsent(consentDetails: ConsentDetails): ConsentScreensData? {
        val contentfulEntryId = consentDetails.payersContentFulModel?.contentfulEntryId
        // Missing content drops the consent from the list instead of showing it without text.
        val dpContent = fetchContentfulEntry(contentfulEntryId) ?: return null
        TuscanyLog.v("PayersConsentsStoreHandlerCreator",
            "getPayersConsent contentful consentTextContentulId " + dpContent.id)
        return createConsentItem(consentDetails, dpContent)
    }

    suspend fun getPayerConsents(consents: List<ConsentDetails>?): List<ConsentScreensData> {
        val consentItems = mutableListOf<ConsentScreensData>()
        // A null list yields an empty result rather than null.
        consents?.forEach { consent ->
            val enabledConsent = consent.isEnabled
            if (enabledConsent) {
                TuscanyLog.v("PayersConsentsStoreHandlerCreator",
                    "getPayersConsents enabled consent  " + consent.consentType)
                getPayersConsent(consent)?.let { consentItems.add(it) }
            }

        }
        TuscanyLog.v("PayersConsentsStoreHandlerCreator",
            "getPayersConsents filtered consents size " + consentItems.size)
        // sortedWith is stable, so consents with equal priority keep their configuration order.
        return consentItems.sortedWith(
            ConsentNameComparator()
        )
    }

    suspend fun getPayerConsentsForSession(): List<ConsentScreensData>? {
        val insuranceConfig = PayersConfig.getEnabledConfiguration()
        // Null here means no valid enabled configuration. A valid configuration with no usable
        // consents gives an empty list instead.
        return if (insuranceConfig != null && insuranceConfig.isValid) {
            getPayerConsents(insuranceConfig.consentDetails)
        } else {
            null
        }
    }
    companion object {

        /**
         * Compares priority only, not names, in ascending order. compareValues treats a null value
         * as the smallest.
         */
        private class ConsentNameComparator : Comparator<ConsentScreensData> {
            override fun compare(item1: ConsentScreensData, item2: ConsentScreensData): Int {
                return compareValues(item1.priority, item2.priority)
            }
        }
    }
}
