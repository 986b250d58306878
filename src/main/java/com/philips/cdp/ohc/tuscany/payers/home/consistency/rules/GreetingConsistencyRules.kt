package com.philips.cdp.ohc.tuscany.payers.home.consistency.rules

import android.content.Context
import android.database.Cursor
import app.elvivik.support.TimeUtils
import app.insurance.DateUtils2
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import ruleengine.CursorRuleBase
import ruleengine.RuleEngine

class GreetingConsistencyRules(private val sharedPreferencesHelper: SharedPreferencesHelper) : RuleEngine.RuleSetProvider {
    companion object {}

    override fun registerRules(store: RuleEngine.RuleStore?) {
        val context = store?.context
        store?.register("PAYER_GREETING", Any::class.java)?.find("PAYER_GREETING")?.chain(GreetingRule(context, sharedPreferencesHelper))
    }


    class GreetingRule(private val context: Context?, private val sharedPreferencesHelper: SharedPreferencesHelper) : CursorRuleBase<String>("CONSISTENCY_RULE", String::class.java, context, 0, false, R.string.sql_rule_last2Days, arrayOf(PayersConfig.configTimestamp.toString())) {

        /**
         * Both are 0 until the first parse. previousSyncTime holds the latestSyncTime of the
         * previous parse on this instance.
         */
        private var latestSyncTime: Long = 0
        private var previousSyncTime: Long = 0

        /**
         * The checks run in priority order and the first non-null content id wins.
         * checkMissed5Days must precede checkMissed2Days, since five or more missed days also
         * satisfies the two-day test.
         */
        override fun parseCursor(deps: RuleEngine.RuleDependencies, result: Cursor): List<String> {
            logMessage("ConsistencyRule executed")
            val datesList = ArrayList<String>(result.count)
            while (result.moveToNext()) {
                logMessage(" ConsistencyRule while : " + result.getString(0))
                datesList.add(result.getString(0))
            }
            // This must be set before the checks, because the sync-based checks read it.
            latestSyncTime = getLatestSyncTimeStamp(datesList)

            var contentIdForOnBoarding: String? = checkOnboardedToday(datesList)

            if (contentIdForOnBoarding == null)
                contentIdForOnBoarding = checkSecondDay(datesList)

            if (contentIdForOnBoarding == null)
                contentIdForOnBoarding = checkTwoWeeksLapsed()

            if (contentIdForOnBoarding == null)
                contentIdForOnBoarding = checkMissed5Days()

            if (contentIdForOnBoarding == null)
                contentIdForOnBoarding = checkMissed2Days()

            if (contentIdForOnBoarding == null)
                contentIdForOnBoarding = checkMissedLessThan2Days()

            logMessage("ConsistencyRule contentId : " + contentIdForOnBoarding)

            // This is updated only after all checks, so daysSinceLatestSync compares against the
            // previous parse, not this one.
            previousSyncTime = latestSyncTime
            if (contentIdForOnBoarding == null) {
                // No check matched. For example, a sync today gives daysMissed -1, which none of
                // the missed-day checks accept.
                return ArrayList()
            } else {
                return mutableListOf(contentIdForOnBoarding)
            }
        }

        private fun checkTwoWeeksLapsed(): String? {
            val daysAgoFromLatestSync = daysSinceLatestSync
            var brushingAfter14Days = false
            // Strictly more than 14 days are required, and the latest sync must also be today.
            if (daysAgoFromLatestSync > 14) {
                val latestSyncStringDate = TimeUtils.getDateInDataCoreFormat(latestSyncTime)
                brushingAfter14Days = DateUtils2.isToday(latestSyncStringDate)
            }

            logMessage("brushingAfter14Days : " + brushingAfter14Days)

            if (brushingAfter14Days) {
                return "BCBS_Greeting_No_Data_For14days_Or_More"
            }
            return null
        }

        /**
         * Calculates and returns the number of days between previous sync and latest sync
         *
         * @return difference in number of days between two syncs
         */
        private val daysSinceLatestSync: Int
            get() {
                // On the first parse the gap is counted from configTimestamp and then raised by
                // one. For example, a 10-day diff gives 11.
                var daysAgoFromLatestSync = DateUtils2.getDiffInDaysLong(if (previousSyncTime > 0) previousSyncTime else PayersConfig.configTimestamp, latestSyncTime)
                if (previousSyncTime == 0L) {
                    daysAgoFromLatestSync++
                }
                logMessage("getDaysAgoFromLatestSync : " + daysAgoFromLatestSync)

                return daysAgoFromLatestSync
            }

        /**
         * Get the greater value on DataCore or Uapp(Handle) , to choose the correct latest synced for 2days and 5 days missing cases.
         *
         * @param datesList - Date list which has the Latest synced date at 0th position
         * @return latestTimeStamp from data core or time stamp when updated from Handle
         */
        private fun getLatestSyncTimeStamp(datesList: List<String>): Long {
            // With no dates the DataCore side counts as 0, so the handle timestamp alone decides.
            // If both are 0 the result is 0.
            val latestSyncedTimeStamp = if (datesList.isNotEmpty()) TimeUtils.parseDateInDataCoreFormat(datesList[0]).time else 0L
            val previousSyncTimeStamp = sharedPreferencesHelper.syncPreference.lastHandleSyncTimeStamp
            logMessage("getLatestSyncedTimeStamp : time1 - $latestSyncedTimeStamp, time2 - $previousSyncTimeStamp")
            return Math.max(latestSyncedTimeStamp, previousSyncTimeStamp)
        }

        /**
         * Calculates and returns the number of days missed from latest sync
         *
         * @return daysMissed - number of days missed between latestSyncTime and Current Time
         */
        private fun getDaysMissed(): Int {
            // With no sync at all, missed days are counted from onboarding, and today is not
            // subtracted.
            return if (previousSyncTime == 0L && latestSyncTime == 0L) {
                DateUtils2.getDiffInDaysLong(PayersConfig.configTimestamp, System.currentTimeMillis())
            } else {
                // For example, a last sync three days ago gives 2, yesterday gives 0, and today
                // gives -1.
                DateUtils2.getDiffInDaysLong(latestSyncTime, System.currentTimeMillis()) - 1 // to exclude today
            }
        }

        /**
         * Missed 2 days or more
         *
         * @return content id, or null if not applicable.
         */
        private fun checkMissed2Days(): String? {
            val daysMissed = getDaysMissed()
            logMessage("hasMissed2Days : " + daysMissed)
            if (daysMissed >= 2) {
                return "BCBS_Greeting_No_Data_For2days_Or_More"
            }
            return null
        }

        /**
         * Missed 5 Days or more
         *
         * @return content id, or null if not applicable.
         */
        private fun checkMissed5Days(): String? {
            val daysMissed = getDaysMissed()
            logMessage("hasMissed5Days : " + daysMissed)
            if (daysMissed >= 5) {
                return "BCBS_Greeting_No_Data_For5days_Or_More"
            }
            return null
        }

        private fun checkMissedLessThan2Days(): String? {
            val daysMissed = getDaysMissed()
            logMessage("hasMissedLessThan2Days : " + daysMissed)
            // Negative values from a sync today are excluded.
            if (daysMissed in 0..1) {
                return "BCBS_Greeting_Less_than_2_days"
            }
            return null
        }

        /**
         * Check if it's the second day after onBoarding and no data has been synced
         *
         * @return content id, or null if not applicable.
         */
        private fun checkSecondDay(datesList: List<String>): String? {
            // True only when getDiffInDaysLong reports exactly one day since onboarding.
            val isSecondDay = DateUtils2.getDiffInDaysLong(PayersConfig.configTimestamp, System.currentTimeMillis()) == 1
            logMessage("isSecondDay : " + isSecondDay)
            if (datesList.isEmpty() && isSecondDay) {
                return "BCBS_Greeting_SecondDay_After_Onboarding"
            }
            return null
        }

        /**
         * Check if user onBoarded today and has no data yet
         *
         * @return content id, or null if not applicable.
         */
        private fun checkOnboardedToday(datesList: List<String>): String? {
            var isUserJustOnBoarded = false
            // Onboarding is checked only when the query returned no dates.
            if (datesList.isEmpty()) {
                val onBoardDate = TimeUtils.getDateInDataCoreFormat(PayersConfig.configTimestamp)
                isUserJustOnBoarded = DateUtils2.isToday(onBoardDate)
            }
            logMessage("isUserJustOnBoarded : " + isUserJustOnBoarded + "  " + PayersConfig.configTimestamp + " ")

            if (isUserJustOnBoarded)
                return "BCBS_Greeting_Onboard_Done_ForThe_FirstTime"
            return null
        }

        private fun logMessage(msg: String) {
            TuscanyLog.i("GreetingPanelRules", msg)
        }
    }
}
