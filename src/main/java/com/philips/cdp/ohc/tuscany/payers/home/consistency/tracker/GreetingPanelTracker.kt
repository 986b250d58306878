/*
 * Chooses the greeting shown on the payer home panel and publishes it through LiveData. getStatus
 * returns early while a special message is still registered. Otherwise it asks the rule executor
 * for missing-data content, resolved through resolveMessage and pickMessage, and only when that
 * yields nothing does it fall back to streaks counted from the two brushing rules. A message is
 * posted when its uid differs from the current one or a new sync timestamp appears, and visibility
 * is set on each pass past the refresh check. The streak-achieved flag in payer preferences and
 * the last seen sync timestamp persist between calls.
 */
package com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker

import android.content.Context
import androidx.lifecycle.MutableLiveData
import brushing.consistency.ConsistencyDayData
import calendar.minusDays
import com.philips.cdp.ohc.tuscany.payers.home.consistency.rules.BcbsRuleExecutor
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import greeting.GreetingMessageController
import greeting.GreetingMessageController.SpecialEvent
import java.util.Calendar
import java.util.Date

class GreetingPanelTracker(
    context: Context,
    private val ruleExecutor2: BcbsRuleExecutor,
    messageController: GreetingMessageController
) : ConsistencyTracker(context, ruleExecutor2, messageController) {

    /**
     * Last sync timestamp seen by hasStatusChanged. It starts at 0, so the first check after
     * construction counts any nonzero stored timestamp as a new sync.
     */
    private var lastSyncTimestamp = 0L

    /**
     * Each subtype only tags the kind of message, while uid carries the content that
     * hasStatusChanged compares.
     */
    sealed class PayerMessage(val uid: String?) {
        data class MissingMessage(val uid1: String?) : PayerMessage(uid1)
        data class SpecialMessage(val uid4: String?) : PayerMessage(uid4)
        data class StreakMessage(val uid2: String?) : PayerMessage(uid2)
        data class DefaultMessage(val uid3: String?) : PayerMessage(uid3)
        data class StallMessage(val uid2: String?) : PayerMessage(uid2)
    }

    /**
     * Holds null until getStatus first publishes. MutableLiveData.setValue must run on the main
     * thread, so getStatus must be called there.
     */
    val messageLiveData = MutableLiveData<PayerMessage?>()
    val visibleLiveData = MutableLiveData<Boolean>()

    override fun getEvaluationPeriod() = clampEvaluationPeriod(CONSISTENCY_EVALUATION_PERIOD)

    override fun getAppliedRules() = mutableListOf(BRUSH_UNTIL_STOPS_RULE, BRUSHING_TWICE_RULE).also {
        TuscanyLog.d(TAG, "getAppliedRules: appliedRules $it")
    }

    private suspend fun trackMissingDayBehaviour(): PayerMessage? {
        val result = fetchRuleResult(MISSING_PAYER_DATA_CONTENT)
        return resolveMessage(result)
    }

    private fun resolveMessage(result: String?): PayerMessage? {
        var contentIdToShow = result
        when (result) {
            // The 14-day case registers a special event before getMessage is called, so the
            // controller may return a special message on this same pass. Both listed ids suppress
            // the missing-data message, and any other rule result is used as the content id
            // unchanged.
            BCBS_Greeting_No_Data_For14days_Or_More -> { messageController.registerSpecialEvent(SpecialEvent.SyncAfter14Days()); contentIdToShow = null }
            BCBS_Greeting_Less_than_2_days -> contentIdToShow = null
            // these are cases to show no message
        }
        return pickMessage(contentIdToShow, messageController.getMessage())
    }

    private fun streakMessage(maximumStreak: Int): PayerMessage {
        val messageList = context.resources.getStringArray(R.array.PayerGreetingStreaks)

        // PayerGreetingStreaks must hold at least nine entries. A streak of 12 falls in 10..13 and
        // picks entry 4, while 0 picks entry 8 as a stall message. Negative values, such as the -1
        // that trackBehaviour passes, reach the else branch and get the default entry 0.
        return when (maximumStreak) {

            0 -> {
                PayerMessage.StallMessage(messageList[8])
            }

            in 1..2 -> {
                PayerMessage.DefaultMessage(messageList[0])
            }

            in 3..4 -> {
                PayerMessage.StreakMessage(messageList[1])
            }

            in 5..6 -> {
                PayerMessage.StreakMessage(messageList[2])
            }

            in 7..9 -> {
                PayerMessage.StreakMessage(messageList[3])
            }

            in 10..13 -> {
                PayerMessage.StreakMessage(messageList[4])
            }

            in 14..20 -> {
                PayerMessage.StreakMessage(messageList[5])
            }

            in 21..27 -> {
                PayerMessage.StreakMessage(messageList[6])
            }

            else -> {
                if (maximumStreak >= 28) PayerMessage.StreakMessage(messageList[7]) else PayerMessage.DefaultMessage(messageList[0])
            }
        }
    }

    // Counts the consecutive active days at the end of the list.
    private fun countStreak(data: MutableList<ConsistencyDayData>?): Int {
        // Reverses the caller's list in place so counting starts from its last entry, and data
        // must not be null. For example, active, inactive, active, active becomes active, active,
        // inactive, active and yields 2.
        data?.reverse()
        var seq = 0
        for (item in data!!) {
            if (item.isActive == true) {
                seq++
            } else {
                break
            }
        }
        return seq
    }

    private fun pickMessage(contentIdToShow: String?, splContentIdToShow: String?): PayerMessage? {
        return when {
            // A special message from the controller takes priority over the missing-data content
            // id. If neither is present, getStatus falls back to streak evaluation.
            splContentIdToShow != null -> { PayerMessage.SpecialMessage(splContentIdToShow) }
            contentIdToShow != null -> { PayerMessage.MissingMessage(contentIdToShow) }
            else -> null
        }
    }

    private fun needsRefresh(): Boolean {
        // A non-special message always refreshes. A special message refreshes only once its
        // registration has expired.
        if (messageLiveData.value !is PayerMessage.SpecialMessage)
            return true
        return messageController.isRegistrationExpired()
    }

    private fun isStreakAchieved(): Boolean {
        // The flag persists in payer preferences across runs once any streak above 3 days has been
        // seen.
        return ruleExecutor2.payersSharedPreferences.getBoolean(STREAK_ACHIEVED, false)
    }

    private fun markStreakAchieved() {
        ruleExecutor2.payersSharedPreferences.putBoolean(STREAK_ACHIEVED, true)
    }

    private suspend fun trackBehaviour(): PayerMessage {
        TuscanyLog.d(TAG, "trackBehaviour: called =")
        var maximumStreak = 0
        val results = evaluateRules()
        if (results.isNotEmpty()) {

            val uninterruptedStreak = countStreak(results[BRUSH_UNTIL_STOPS_RULE])
            val twiceStreak = countStreak(results[BRUSHING_TWICE_RULE])

            // The larger of the two rule streaks is used, and with an empty result map the streak
            // stays 0.
            maximumStreak = if (uninterruptedStreak >= twiceStreak) uninterruptedStreak else twiceStreak
            // A streak of 4 or more sets the flag, and nothing in this class clears it.
            if ((maximumStreak > 3)) markStreakAchieved()
        }


        TuscanyLog.d(TAG, "trackBehaviour: maximumStreak = $maximumStreak")
        // Until a streak has ever been achieved, a zero streak maps through -1 to the default
        // message. After that, zero gives the stall message.
        if (maximumStreak == 0 && !isStreakAchieved()) {
            return streakMessage(-1)
        }
        return streakMessage(maximumStreak)
    }

    override suspend fun getStatus() {
        TuscanyLog.v(TAG, "GreetingPanelTracker  getStatus called")

        if (!needsRefresh())
            return

        var pickedMessage = trackMissingDayBehaviour()
        if (pickedMessage == null) {
            pickedMessage = trackBehaviour()
        }

        if (pickedMessage == null) {
            pickedMessage = PayerMessage.MissingMessage(null)
        }

        // hasStatusChanged also records the sync timestamp, so a second call in the same pass
        // would no longer report the sync.
        if (hasStatusChanged(pickedMessage.uid))
            messageLiveData.value = pickedMessage

        visibleLiveData.value = true
    }

    fun hasStatusChanged(uid: String?): Boolean {
        val syncTimestamp = ruleExecutor2.sharedPreferencesHelper.syncPreference.lastHandleSyncTimeStamp
        val syncInvoked = if (syncTimestamp != lastSyncTimestamp) {
            lastSyncTimestamp = syncTimestamp
            true
        } else
            false

        // True when the uid differs from the current message or the sync timestamp moved since the
        // last call. After a sync, the same message is set again and observers are notified again.
        return (messageLiveData.value?.uid != uid || syncInvoked)
    }

    override fun getPeriod(): Pair<Date, Date> {
        // The base version adds a day to now before shifting back. Here the later bound is taken
        // after minusDays(1) from now, and the earlier bound a further getEvaluationPeriod() days
        // back, again with the earlier date first.
        val calendar = Calendar.getInstance()
        calendar.minusDays(1)
        val startOfTheDay = calendar.time
        calendar.minusDays(getEvaluationPeriod())
        val endOfTheDay = calendar.time
        return Pair(endOfTheDay, startOfTheDay)
    }

    companion object {
        private const val TAG = "GreetingPanelTracker"
        /**
         * Default window length in days, reduced by clampEvaluationPeriod for subscriptions
         * younger than that.
         */
        private const val CONSISTENCY_EVALUATION_PERIOD = 27
        /**
         * These ids are both sent to the executor and used to look up the evaluateRules result
         * map, so a mismatch with the executor's keys leaves the lookup null.
         */
        private const val BRUSH_UNTIL_STOPS_RULE = "BrushUntillStops"
        private const val BRUSHING_TWICE_RULE = "BrushingTwice"
        private const val MISSING_PAYER_DATA_CONTENT = "CONSISTENCY_RULE"
        private const val BCBS_Greeting_No_Data_For14days_Or_More = "BCBS_Greeting_No_Data_For14days_Or_More"
        private const val BCBS_Greeting_Less_than_2_days = "BCBS_Greeting_Less_than_2_days"
        private const val STREAK_ACHIEVED = "isStreakAchieved"
    }

}
