/*
 * Builds the greeting panel model for the payers home screen. It combines a time-of-day title
 * personalized with the user's name, an optional image and welcome message chosen by payer message
 * type, and a last-sync label. fetchGreetingPanel must run first because it stores the looked-up
 * content in greetingContent, which fetchGreetingDetails then reads. Calling fetchGreetingDetails
 * alone reuses whatever content the last panel fetch left, or none. Every content lookup uses the
 * Contentful vault locale from shared preferences.
 */
package com.philips.cdp.ohc.tuscany.payers.home.greeting_panel.presenters

import android.content.Context
import android.text.format.DateFormat
import app.elvivik.support.DateHelper
import app.greeting.PayersGreeting
import app.insurance.DateUtils2
import app.insurance.TimeOfDay
import com.contentful.vault.Asset
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.contentful.urlByCountry
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.PayerStreakDetailContainer
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.PayersGreetingDetailsContainer
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.PayersGreetingTitleContainer
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.GreetingPanelTracker
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

class PayersGreetingPresenter(
    private val context: Context,
    private val coCoManager: CoCoManager,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val payersGreetingDetailsContainer: PayersGreetingDetailsContainer,
    private val payersGreetingTitleContainer: PayersGreetingTitleContainer,
    private val payersGreetingStreakContainer: PayerStreakDetailContainer) {

    companion object {
        private const val TAG = "PayersGreetingPresenter"
        private const val BCBS_Greeting_Morning = "BCBS_Greeting_Morning"
        private const val BCBS_Greeting_Afternoon = "BCBS_Greeting_Afternoon"
        private const val BCBS_Greeting_Evening = "BCBS_Greeting_Evening"
    }

    class GreetingContent(val image: Asset?, val welcomeMsg: String?)

    /**
     * Shared state between fetchGreetingPanel, which writes it, and fetchGreetingDetails, which
     * reads its image and welcome message; it stays null until the first panel fetch.
     */
    private var greetingContent: GreetingContent? = null

    private suspend fun getMessage(payerMsg: GreetingPanelTracker.PayerMessage?): GreetingContent? {

        TuscanyLog.d(TAG, "getMessage " + payerMsg)
        // Default, streak and stall messages all resolve through the streak container by uid, but
        // each takes different fields. A missing uid returns null before any lookup.
        when (payerMsg) {
            is GreetingPanelTracker.PayerMessage.DefaultMessage -> {

                val keyName = payerMsg.uid ?: return null
                val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb

                val GreetingDetailItem = payersGreetingStreakContainer.fetchContentBasedOnRuleId(keyName, locale)

                val image = GreetingDetailItem?.image
                // The image comes from the item itself while the message comes from a randomly
                // picked detail, so they may not belong together; an empty details list gives a
                // null message.
                val message = GreetingDetailItem?.details?.randomOrNull()?.message

                return GreetingContent(image, message)
            }
            is GreetingPanelTracker.PayerMessage.StreakMessage -> {

                val keyName = payerMsg.uid ?: return null
                val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb

                val GreetingDetailItem = payersGreetingStreakContainer.fetchContentBasedOnRuleId(keyName, locale)

                val image = GreetingDetailItem?.details?.randomOrNull()?.image
                // Streak greetings show only an image, so the welcome message is always null here.
                return GreetingContent(image, null)
            }
            is GreetingPanelTracker.PayerMessage.StallMessage -> {

                val keyName = payerMsg.uid ?: return null
                val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb

                val GreetingDetailItem = payersGreetingStreakContainer.fetchContentBasedOnRuleId(keyName, locale)
                // A single random detail is picked, so the image and message shown come from the
                // same entry.
                val detailItem = GreetingDetailItem?.details?.randomOrNull()

                val image = detailItem?.image
                val message = detailItem?.message
                return GreetingContent(image, message)
            }
            else -> {}
        }

        // Reached for any other message type and for a null payerMsg, which returns null here;
        // these look up the greeting details container instead.
        val keyName = payerMsg?.uid ?: return null
        val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb

        val detail = payersGreetingDetailsContainer.fetchGreetingDetails(locale, keyName)

        val image = detail?.image
        val message = detail?.message
        return GreetingContent(image, message)
    }

    private suspend fun getPeriod(): String {
        val key = when (DateUtils2.getTimeOfDay()) {
            is TimeOfDay.Morning -> BCBS_Greeting_Morning
            is TimeOfDay.Afternoon -> BCBS_Greeting_Afternoon
            is TimeOfDay.Evening -> BCBS_Greeting_Evening
            else -> BCBS_Greeting_Morning
        }
        val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb
        val title = payersGreetingTitleContainer.fetchGreetingTitle(locale, key)

        // A missing title becomes an empty string, so personalizeGreeting then yields just "!" or
        // " " plus the name and "!".
        return title?.title ?: ""
    }

    private fun personalizeGreeting(greeting: String): String {
        // Without a name all commas are stripped, so "Good morning," becomes "Good morning!". With
        // a name, the title is kept as is and followed by a space, the name and "!".
        return if (getUserDisplayName().isNullOrEmpty())
            greeting.replace(",", "") + "!"
        else
            "$greeting ${getUserDisplayName()}!"
    }

    private fun getUserDisplayName(): String? {
        return pickDisplayName(coCoManager.plfPim.name,
                coCoManager.plfPim.familyName)
    }

    /**
     * Takes the first non-empty of first name, then family name; otherwise returns the onboarding
     * preferred name, which may itself be null or empty.
     */
    private fun pickDisplayName(firstName: String?,
                                lastName: String?) : String? {
        if (firstName.isNullOrEmpty().not()) {
            return firstName
        }

        if (lastName.isNullOrEmpty().not()) {
            return lastName
        }

        return sharedPreferencesHelper.onboardingPreference.preferredName
    }

    /**
     * The image and welcome message come from the content stored by the last fetchGreetingPanel
     * call.
     */
    suspend fun fetchGreetingDetails(): PayersGreeting {
        TuscanyLog.d(TAG, "PayersGreetingPresenter fetchGreetingLocal messageId ")

                val period = getPeriod()

                val greetingMessage = personalizeGreeting(period)
                val image = greetingContent?.image
                val welcomeMessage = greetingContent?.welcomeMsg
                val lastSyncTime = getLastSyncTimeText()

                return PayersGreeting(greetingMessage = greetingMessage, welcomeMessage = welcomeMessage,
                        image = image, lastSynced = lastSyncTime)
    }

    suspend fun fetchGreetingPanel(payerMsg: GreetingPanelTracker.PayerMessage?): PayersGreeting {
        TuscanyLog.d(TAG, "PayersGreetingPresenter fetchGreetingPanel messageId " + payerMsg)

        greetingContent = getMessage(payerMsg)

        // The country-specific URL is computed only for the log line; the returned model carries
        // the Asset itself.
        val image = greetingContent?.image?.urlByCountry

        TuscanyLog.d(TAG, "fetchGreetingPanel image $image")

        return fetchGreetingDetails()
    }


    fun getLastSyncTimeText(): String? {

        val lastSyncTime = sharedPreferencesHelper.syncPreference.lastHandleSyncTimeStamp
        // A timestamp of -1 means no recorded sync, so no label is shown.
        if (lastSyncTime == -1L) return null
        // 432000000 ms = five days
        if (System.currentTimeMillis() - lastSyncTime >= 432000000L) {
            // For example, a sync six days ago shows a full date and time, while one two days ago
            // uses the day-and-time format. Both formats follow the device 12/24-hour setting.
            return DateHelper.formatDateTime(lastSyncTime, DateFormat.is24HourFormat(context))
        }
        return DateHelper.formatDayAndTime(lastSyncTime, DateFormat.is24HourFormat(context))
    }

}
