package com.philips.cdp.ohc.tuscany.payers.home.oral_care.presenters

import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.payers.PayersPreferences
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.OralCareGroupModelContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.tuscany.contentful.models.OralCareContent
import java.util.Calendar

class OralCareContentPanelPresenter(
    private val sharedPreferences: SharedPreferencesHelper,
    private val payersSharedPreferences: PayersPreferences,
    private val oralCareGroupModelContainer: OralCareGroupModelContainer
) {

    /**
     *  Returns true if the card is shown for the fist time,
     *  Hence all three value will be initialized to 0
     */
    private fun isNeverShown(
        shownTwice: Int,
        cardNum: Int,
        lastDateTimeStamp: Long
    ): Boolean {
        // All three stored values start at 0, so all-zero means the card has never been shown.
        // After the first call the last date is no longer 0, so this stays false afterwards.
        return (shownTwice == 0 && cardNum == 0 && lastDateTimeStamp == 0L)
    }

    private fun updateDisplayState() {
        var cardNumber = payersSharedPreferences.getOralCareCardNumber()
        val totalCardNumber = payersSharedPreferences.getOralCareTotalCardNumber()
        val shownTwice = payersSharedPreferences.getOralCareCardShownTwice()
        val lastDate = payersSharedPreferences.getOralCareLastDate()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = lastDate
        val isFirstTimeShown = isNeverShown(shownTwice, cardNumber, lastDate)

        /**
         * We are entering this block when the card is shown for first time,
         * Hence we are initializing the LastDate to now
         * so that card will be shown the next day, if user open the app.
         */
        if (isFirstTimeShown) {
            // On the first call the card number is left at 0, so card 0 is shown today. Stamping
            // the date makes the next card wait for a later day.
            val newLastDate = Calendar.getInstance().timeInMillis
            payersSharedPreferences.setOralCareLastDate(newLastDate)
            return
        }
        // Once the shown count reaches 2, nothing is advanced any more and shouldShowCard returns
        // false for good.
        if (shownTwice <= 1) {
            val days = TimeUtils.daysBetween(Calendar.getInstance().time, calendar.time)

            /**
             * A day has passed since the last card, so move on to the next one;
             * a full round through all cards counts as one more showing.
             */
            if (days > 0) {
                // The card index wraps around inside [0, totalCardNumber). For example, with 3
                // cards, index 2 becomes 0, and the shown count goes up by one.
                cardNumber = (cardNumber + 1) % totalCardNumber
                if (cardNumber == 0) {
                    payersSharedPreferences.setOralCareCardShownTwice(shownTwice + 1)
                    payersSharedPreferences.setOralCareCardNumber(cardNumber)
                    val newLastDate = Calendar.getInstance().timeInMillis
                    payersSharedPreferences.setOralCareLastDate(newLastDate)
                } else {
                    payersSharedPreferences.setOralCareCardNumber(cardNumber)
                    val newLastDate = Calendar.getInstance().timeInMillis

                    payersSharedPreferences.setOralCareLastDate(newLastDate)
                }

            }
        }
    }

    /**
     * Gives the card details from Contentful
     */
    suspend fun fetchOralCareContent(): OralCareContent? {
        val localeForVaultDb = sharedPreferences.contentfulPreference.localeForVaultDb
        val oralCareGroup = oralCareGroupModelContainer.fetchContentBasedOnRuleId(
            BCBS_ORAL_CARE_CARD_CONTENT_GROUP, UID, localeForVaultDb
        )

        /**
         * We are storing the card size, which will used to
         * choosed the next card for display.
         */
        oralCareGroup?.items?.let { payersSharedPreferences.setOralCareTotalCardNumber(it.size) }
        return oralCareGroup
    }

    /**
     * Returns the position of the card to be shown
     *
     */
    fun getShownCount(): Int {
        // This is the stored card index, zero-based, not a count.
        return payersSharedPreferences.getOralCareCardNumber()
    }

    /**
     * This call also moves the display state on, so calling it again on the same day does not
     * advance the card. The date was re-stamped when the card last moved.
     */
    fun shouldShowCard(): Boolean {
        updateDisplayState()
        return payersSharedPreferences.getOralCareCardShownTwice() < CARD_LIMIT
    }

    companion object {
        private const val BCBS_ORAL_CARE_CARD_CONTENT_GROUP = "BCBS_Oral_Card_Content_Group"
        private const val UID = "uid"
        private const val CARD_LIMIT = 2
    }
}
