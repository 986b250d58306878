/*
 * Picks one rule text for each of four weekly buckets by comparing session averages with fixed
 * thresholds. Each bucket method splits three ways: no usable sessions, a full week where dayCount
 * is 7, or a partial week. A threshold counts as crossed when the average is greater than or equal
 * to it. All inputs are fixed at construction, and getRulesByBucket is the only public entry
 * point, recomputing every rule on each call.
 */
package weekly.summary

import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.insights.brushing.rules.weekly_rules.WeeklyBucketType
import com.philips.cdp.ohc.tuscany.insights.constants.RuleId
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.utils.SessionAverageCalculation
import java.util.TreeMap

class WeeklyRuleSummary(
    private val sessions: ArrayList<SessionDataWithSummary>,
    isCurrentWeek: Boolean,
    private val rawSessions: TreeMap<String, ArrayList<SessionDataWithSummary>>
) {


    /**
     * Past weeks count as 7 days (WEEKLY_SESSION_LIMIT minus 1); the current week uses today's
     * day-of-week index, so it counts as full only when that index is 7.
     */
    private var dayCount: Int = if (isCurrentWeek) {
        TimeUtils.getCurrentDayOfWeek()
    } else {
        WEEKLY_SESSION_LIMIT - 1
    }

    private fun isFullWeek(): Boolean {
        return dayCount == WEEKLY_SESSION_LIMIT - 1
    }

    private fun timeRuleId(): String {
        // With no sessions a full week reports the not-crossed text, while a partial week reports
        // the no-data text.
        if (sessions.isEmpty()) {
            return if (isFullWeek()) {
                RuleId.WEEKLY_DAY_7_NO_CROSS_THRESHOLD_DURATION.getRuleText()
            } else {
                RuleId.WEEKLY_DAY_1_7_NO_DATA_DURATION.getRuleText()
            }
        }

        val average = SessionAverageCalculation.getAverageDuration(sessions)
        if (isFullWeek()) {
            // Inclusive check: an average of exactly 72.0 counts as crossed, and e.g. 80.0 on a
            // partial week returns WEEKLY_DAY_1_6_CROSS_THRESHOLD_DURATION.
            if (average >= WEEKLY_CROSS_THRESHOLD_DURATION) {
                return RuleId.WEEKLY_DAY_7_CROSS_THRESHOLD_DURATION.getRuleText()
            }
            return RuleId.WEEKLY_DAY_7_NO_CROSS_THRESHOLD_DURATION.getRuleText()
        }
        if (average >= WEEKLY_CROSS_THRESHOLD_DURATION) {
            return RuleId.WEEKLY_DAY_1_6_CROSS_THRESHOLD_DURATION.getRuleText()
        }
        return RuleId.WEEKLY_DAY_1_6_NOT_CROSS_THRESHOLD_DURATION.getRuleText()
    }


    private fun frequencyRuleId(): String {
        // Emptiness is tested on sessions, but once sessions is non-empty the result depends on
        // rawSessions and dayCount, which feed the average below.
        if (sessions.isEmpty()) {
            return if (isFullWeek()) {
                RuleId.WEEKLY_DAY_7_NO_CROSS_THRESHOLD_FREQUENCY.getRuleText()
            } else {
                RuleId.WEEKLY_DAY_1_7_NO_DATA_FREQUENCY.getRuleText()
            }
        }

        val average = SessionAverageCalculation.getAverageFrequency(rawSessions, dayCount)
        if (isFullWeek()) {
            // For example, an average of 1.4 or more on a full week returns
            // WEEKLY_DAY_7_CROSS_THRESHOLD_FREQUENCY, while 1.3 returns the not-crossed text.
            if (average >= WEEKLY_CROSS_THRESHOLD_FREQUENCY) {
                return RuleId.WEEKLY_DAY_7_CROSS_THRESHOLD_FREQUENCY.getRuleText()
            }
            return RuleId.WEEKLY_DAY_7_NO_CROSS_THRESHOLD_FREQUENCY.getRuleText()
        }
        if (average >= WEEKLY_CROSS_THRESHOLD_FREQUENCY) {
            return RuleId.WEEKLY_DAY_1_6_CROSS_THRESHOLD_FREQUENCY.getRuleText()
        }
        return RuleId.WEEKLY_DAY_1_6_NOT_CROSS_THRESHOLD_FREQUENCY.getRuleText()
    }

    private fun pressureRuleId(): String {

        val filteredSessions = ArrayList<SessionDataWithSummary>()
        // Sessions whose purpose is PARAM_PURPOSE_OPEN are left out of the pressure average; if
        // every session has that purpose, the result is the same as for an empty week.
        sessions.forEach {
            if (it.purpose != PARAM_PURPOSE_OPEN) {
                filteredSessions.add(it)
            }
        }

        if (filteredSessions.isEmpty()) {
            return if (isFullWeek()) {
                RuleId.WEEKLY_DAY_7_NO_CROSS_THRESHOLD_PRESSURE.getRuleText()
            } else {
                RuleId.WEEKLY_DAY_1_7_NO_DATA_PRESSURE.getRuleText()
            }
        }

        val average = SessionAverageCalculation.getAveragePressure(filteredSessions)
        if (isFullWeek()) {
            if (average >= WEEKLY_CROSS_THRESHOLD_PRESSURE) {
                return RuleId.WEEKLY_DAY_7_CROSS_THRESHOLD_PRESSURE.getRuleText()
            }
            return RuleId.WEEKLY_DAY_7_NO_CROSS_THRESHOLD_PRESSURE.getRuleText()
        }
        if (average >= WEEKLY_CROSS_THRESHOLD_PRESSURE) {
            return RuleId.WEEKLY_DAY_1_6_CROSS_THRESHOLD_PRESSURE.getRuleText()
        }
        return RuleId.WEEKLY_DAY_1_6_NOT_CROSS_THRESHOLD_PRESSURE.getRuleText()
    }

    private fun scrubbingRuleId(): String {

        val filteredSessions = ArrayList<SessionDataWithSummary>()
        // Same filter as pressureRuleId, so both buckets are judged on the same sessions.
        sessions.forEach {
            if (it.purpose != PARAM_PURPOSE_OPEN) {
                filteredSessions.add(it)
            }
        }

        if (filteredSessions.isEmpty()) {
            return if (isFullWeek()) {
                RuleId.WEEKLY_DAY_7_NO_CROSS_THRESHOLD_SCRUBBING.getRuleText()
            } else {
                RuleId.WEEKLY_DAY_1_7_NO_DATA_SCRUBBING.getRuleText()
            }
        }

        val average = SessionAverageCalculation.getAverageScrubbing(filteredSessions)
        if (isFullWeek()) {
            if (average >= WEEKLY_CROSS_THRESHOLD_SCRUBBING) {
                return RuleId.WEEKLY_DAY_7_CROSS_THRESHOLD_SCRUBBING.getRuleText()
            }
            return RuleId.WEEKLY_DAY_7_NO_CROSS_THRESHOLD_SCRUBBING.getRuleText()
        }
        if (average >= WEEKLY_CROSS_THRESHOLD_SCRUBBING) {
            return RuleId.WEEKLY_DAY_1_6_CROSS_THRESHOLD_SCRUBBING.getRuleText()
        }
        return RuleId.WEEKLY_DAY_1_6_NOT_CROSS_THRESHOLD_SCRUBBING.getRuleText()
    }

    fun getRulesByBucket(): Map<WeeklyBucketType, String> {
        // A new map is built on each call and always holds all four buckets.
        val map = HashMap<WeeklyBucketType, String>()
        map[WeeklyBucketType.FREQUENCY] = frequencyRuleId()
        map[WeeklyBucketType.SCRUBBING] = scrubbingRuleId()
        map[WeeklyBucketType.PRESSURE] = pressureRuleId()
        map[WeeklyBucketType.TIME] = timeRuleId()
        return map
    }

    companion object {
        /**
         * Only used as 8 minus 1, the day count of a full week.
         */
        private const val WEEKLY_SESSION_LIMIT = 8
        private const val WEEKLY_CROSS_THRESHOLD_DURATION = 72.0f
        private const val WEEKLY_CROSS_THRESHOLD_FREQUENCY = 1.4f
        private const val WEEKLY_CROSS_THRESHOLD_PRESSURE = 0.85f
        private const val WEEKLY_CROSS_THRESHOLD_SCRUBBING = 0.85f
        private const val PARAM_PURPOSE_OPEN = 3
    }
}
