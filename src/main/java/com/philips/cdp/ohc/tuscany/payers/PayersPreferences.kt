/*
 * Keeps settings for payer-related cards, a calendar response, a response timestamp, an alarm flag
 * and per-consent blocking flags in the PreferenceStorage store named payers_preferences. Each
 * getter reads the key its matching setter writes and returns a fixed default when nothing is
 * stored.
 */
package com.philips.cdp.ohc.tuscany.payers

import android.content.Context
import com.philips.cdp.ohc.utility.helper.PreferenceStorage
import java.util.Date

class PayersPreferences(context: Context) : PreferenceStorage(context, "payers_preferences") {

    companion object

    /**
     * Collapse times and dates come back as whatever Long the setters stored, and 0 when never
     * set.
     */
    fun getConnectToothBrushCardCollapsedTime(): Long {
        return getLong("connect_tooth_brush_card_collapsed_time", 0)
    }

    fun getDpCalendarResponse(): Int {
        // Defaults to -1 instead of 0, so a stored 0 can be told apart from no stored value.
        return getInt("dp_calendar_response", -1)
    }

    fun getRespTimeStamp(): Long {
        return getLong("resp_time_stamp", 0)
    }

    fun getNoDataSyncCardCollapseTime(): Long {
        return getLong("no_data_sync_card_collapse_time", 0)
    }

    fun getOralCareLastDate(): Long {
        return getLong("oral_care_last_date", 0)
    }

    fun getOralCareCardNumber(): Int {
        return getInt("oral_care_card_number", 0)
    }

    fun getOralCareCardShownTwice(): Int {
        return getInt("oral_care_card_shown_twice", 0)
    }

    fun getOralCareTotalCardNumber(): Int {
        return getInt("oral_care_total_card_number", 0)
    }

    fun getIsAlarmRegistered(): String {
        return getString("is_alarm_registered", "")
    }

    fun isBlockingConsentShown(consentType: String): Boolean {
        // Each consent type has its own key; for type abc the key is isBlockingConsentShown_abc,
        // defaulting to false.
        return getBoolean("isBlockingConsentShown_$consentType", false)
    }

    fun setBlockingConsentShown(consentType: String, value: Boolean) {
        putBoolean("isBlockingConsentShown_$consentType", value)
    }

    fun setConnectToothBrushCardCollapsedTime(currentTimeStamp: Long) {
        putLong("connect_tooth_brush_card_collapsed_time", currentTimeStamp)
    }

    fun setDpCalendarResponse(value: Int) {
        putInt("dp_calendar_response", value)
    }

    /**
     * Stores the current time in milliseconds since the epoch; getRespTimeStamp returns 0 until
     * this has run once.
     */
    fun updateRespTimeStamp() {
        putLong("resp_time_stamp", Date().time)
    }

    fun setNoDataSyncCardCollapseTime(currentTimeStamp: Long) {
        putLong("no_data_sync_card_collapse_time", currentTimeStamp)
    }

    fun setOralCareLastDate(timeInMillis: Long) {
        putLong("oral_care_last_date", timeInMillis)
    }

    fun setOralCareCardNumber(number: Int) {
        putInt("oral_care_card_number", number)
    }

    fun setOralCareCardShownTwice(number: Int) {
        putInt("oral_care_card_shown_twice", number)
    }

    fun setOralCareTotalCardNumber(number: Int) {
        putInt("oral_care_total_card_number", number)
    }

    fun setIsAlarmRegistered(visibility: String) {
        putString("is_alarm_registered", visibility)
    }
}
