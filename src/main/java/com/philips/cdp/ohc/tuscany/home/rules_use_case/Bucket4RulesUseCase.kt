/*
 * Evaluates a user's brushing sessions from the previous and current week and decides which
 * insight rules to send to InsightRulesManager. After start registers this object as a rule
 * execution listener, each rules refresh builds a fresh Bucket4Model, but only when a stored day1
 * timestamp exists and belongs to another week. It then fetches previous-week sessions and, inside
 * that callback, current-week sessions, filling the model's counters along the way. Sessions with
 * IMU data are scored per sub-segment against a 0.6 threshold. Sessions without IMU data fall back
 * to thresholds on their offline summary. applyBucketRules finally sends either the
 * irregular-brusher rule or both P1–P3 and P4–P7 rule sets.
 */
package com.philips.cdp.ohc.tuscany.home.rules_use_case

import calendar.minusDays
import com.philips.cdp.ohc.tuscany.insights.brushing.InsightRulesManager
import com.philips.cdp.ohc.tuscany.insights.constants.RuleId
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.elvivik.support.DateHelper
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar
import java.util.Date

/**
 * This class is responsible for calculating and evaluating Bucket4 rules based on user
 * brushing session data and dispatching appropriate insights for display.
 *
 * ## Responsibilities
 * - Aggregates weekly session data (current and previous week).
 * - Calculates user-specific insights like:
 *     - Session frequency and duration
 *     - Segment-specific brushing coverage
 *     - Pressure and scrubbing quality
 *     - Offline and manual session handling
 * - Applies rule logic to determine which insight card to display.
 * - Handles offline session stats and missed coverage categories.
 * - Sends appropriate rule-based or default card to InsightRulesManager.
 *
 * ## Usage
 * Use `Bucket4RulesUseCase.start(coroutineScope)` to register for rule refreshes and send the default card.
 * When rules are refreshed, the class fetches session data for the current and previous week,
 * evaluates Bucket4 logic, and sends the outcome.
 *
 * ## Dependencies
 * - [InsightRulesManager] – for session data and rule content delivery
 * - [SharedPreferencesHelper] – for tracking day1 timestamp
 * - [DateHelper] – for week calculations
 *
 * ## Helper Models
 * - [BadCoverageMissedCounts] – tracks which regions were missed in a session
 */
class Bucket4RulesUseCase(private val insightRulesManager: InsightRulesManager, private val sharedPreferencesHelper: SharedPreferencesHelper,private val mainScope: CoroutineScope) :
        InsightRulesManager.RuleExecutionListener {
    /**
     * Replaced by a new instance on every refreshBucket4Model call, so counters never carry over
     * between refreshes. Any helper that touches it before the first refresh throws
     * UninitializedPropertyAccessException; start does not touch it.
     */
    private lateinit var bucket4UseCaseModel: Bucket4Model
    /**
     * Returns the sub-segment scores whose location score is below 0.6.
     *
     * @param allSubSegmentScore List of sub-segment scores to analyze.
     * @return The sub-segment scores with a low location score.
     */
    private fun filterLowLocationScores(allSubSegmentScore: List<MouthMapScores>): List<MouthMapScores> {
        // The comparison is strict, so a locationScore of exactly 0.60 is not treated as low.
        val filteredScores = allSubSegmentScore.filter { score ->
            score.locationScore < 0.60f
        }
        return filteredScores
    }
    /**
     * Counts the number of brushing sectors with low pressure.
     * A score < 0.6 is considered poor pressure.
     */
    private fun countLowPressureScores(allSubSegmentScore: List<MouthMapScores>): Int {
        return allSubSegmentScore.filter { it.pressureScore < 0.60f }.size
    }
    /**
     * Counts the number of brushing sectors with low scrubbing effectiveness.
     * A score < 0.6 is considered ineffective.
     */
    private fun countLowScrubbingScores(allSubSegmentScore: List<MouthMapScores>): Int {
        return allSubSegmentScore.filter { it.scrubbingScore < 0.60f }.size
    }

    // True when no day1 timestamp is stored or it lies in the current week.
    private fun isDay1TimeStampCurrent(): Boolean {
        val currentDay1TimeStamp =
            sharedPreferencesHelper.dynamicStreamPreference.dynamicStreamRulesDay1TimeStamp
        var resetDayOneTimeStamp = false
        // -1L means no timestamp is stored; that case leaves resetDayOneTimeStamp false, so the
        // method reports current.
        if (-1L != currentDay1TimeStamp) {
            val dateHelper = DateHelper
            // Only the week-of-year numbers are compared, so any stored timestamp from a different
            // week makes the method return false.
            if (dateHelper.getCurrentWeekOfYear() != dateHelper.getWeekOfYear(Date(currentDay1TimeStamp))) {
                resetDayOneTimeStamp = true
            }
        }
        return !resetDayOneTimeStamp
    }

    private fun updateSessionAverages(weekSessions: List<SessionDataWithSummary>) {
        // The caller returns early on an empty list, so the divisions here never see zero
        // sessions. Example: durations 100, 120 and 140 give an avgDuration of 120.
        bucket4UseCaseModel.avgDuration = weekSessions.sumOf { it.duration } / weekSessions.size
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the divisor is never zero.
        // Example: 9 sessions on a Wednesday (value 4) give 9 / 4 = 2 with integer division.
        bucket4UseCaseModel.sessionsPerWeek =
            weekSessions.size / DateHelper.asCalendar(Calendar.getInstance())
                    .get(Calendar.DAY_OF_WEEK)
    }

    private fun updateLastSessionStats(
        lastSessionDataWithSummary: SessionDataWithSummary,
    ) {
        var mouthRegionCount = 0
        var lowerRegionCount = 0
        var otherSegmentCount = 0
        // Per-sector statistics are used only when the session has IMU data and that data is
        // valid. Otherwise the offline summary feeds the current-week (isWeekRules = false)
        // counters.
        if (lastSessionDataWithSummary.sessionHasIMUData() && !lastSessionDataWithSummary.isImuDataInvalid()) {
            val all12SessionScores = lastSessionDataWithSummary.getOnly12SubSegmentData()
            bucket4UseCaseModel.lowPressureSessionCount = countLowPressureScores(all12SessionScores)
            bucket4UseCaseModel.lowScrubbingSessionCount = countLowScrubbingScores(all12SessionScores)
            val lowLocationSubSegmentScoreList = filterLowLocationScores(all12SessionScores)
            lowLocationSubSegmentScoreList
                .forEach { mouthMapScores ->
                    when (mouthMapScores.subSegment) {
                        // Sub-segments 2 and 8 are counted as upper, 5 and 11 as lower, and every
                        // other low sub-segment as other. Each low sub-segment adds one, so two
                        // low upper sectors give an upperSegmentCount of 2.
                        2, 8 -> mouthRegionCount++
                        5, 11 -> lowerRegionCount++
                        else -> otherSegmentCount++
                    }
                }
        } else {
            // In this branch the low pressure and low scrubbing session counts are not written and
            // keep the values of the freshly built model.
            lastSessionDataWithSummary.offlineSessionSummary?.let {
                updateOfflineSummaryCounts(it, false)
            }
        }
        // These three fields are always written, so an offline last session leaves all region
        // counts at zero.
        bucket4UseCaseModel.otherSegmentCount = otherSegmentCount
        bucket4UseCaseModel.upperSegmentCount = mouthRegionCount
        bucket4UseCaseModel.lowerSegmentCount = lowerRegionCount
    }

    private fun evaluateSessionCoverage(sessionDataWithSummary: SessionDataWithSummary): BadCoverageMissedCounts {
        val counts = BadCoverageMissedCounts()
        val all12SessionScores = sessionDataWithSummary.getOnly12SubSegmentData()
        val smallSegmentLowPressureScoreCount = countLowPressureScores(all12SessionScores)
        // A session adds to the weekly counter only when at least two of its sectors are low.
        // Example: one low-pressure sector adds nothing, while three add one.
        if (smallSegmentLowPressureScoreCount > 1) {
            bucket4UseCaseModel.weeklyLowPressureCount++
        }
        val smallSegmentLowScrubbingScoreCount = countLowScrubbingScores(all12SessionScores)
        if (smallSegmentLowScrubbingScoreCount > 1) {
            bucket4UseCaseModel.weeklyLowScrubbingCount++
        }
        val lowLocationSubSegmentScoreList = filterLowLocationScores(all12SessionScores)
        // The flags are set once per region, so several low sectors in the same region still mark
        // that region missed only once for this session.
        lowLocationSubSegmentScoreList
            .forEach { mouthMapScores ->
                when (mouthMapScores.subSegment) {
                    2, 8 -> counts.missedFrontUpper = true
                    5, 11 -> counts.missedFrontLower = true
                    else -> counts.missedMolar = true
                }
            }
        return counts
    }

    private fun updateOfflineSummaryCounts(
        offlineSessionSummary: OfflineSessionSummary,
        isWeekRules: Boolean,
    ) {
        // Each of the three checks adds at most one per call. Pressure or scrubbing above 40 in
        // either jaw counts, and coverage below 60 in either jaw counts. isWeekRules true routes
        // the count to the previous-week fields, and false to the current-week fields.
        if (offlineSessionSummary.pressureUpper > 40 || offlineSessionSummary.pressureLower > 40) {
            if (isWeekRules) {
                bucket4UseCaseModel.previousPressureCount++
            } else {
                bucket4UseCaseModel.currentPressureCount++
            }
        }
        if (offlineSessionSummary.scrubbingUpper > 40 || offlineSessionSummary.scrubbingLower > 40) {
            if (isWeekRules) {
                bucket4UseCaseModel.previousScrubbingCount++
            } else {
                bucket4UseCaseModel.currentScrubbingCount++
            }
        }
        if (offlineSessionSummary.coverageUpper < 60 || offlineSessionSummary.coverageLower < 60) {
            if (isWeekRules) {
                bucket4UseCaseModel.previousCoverageCount++
            } else {
                bucket4UseCaseModel.currentCoverageCount++
            }
        }
    }

    private fun updateOfflineSessionStats(weekSessions: List<SessionDataWithSummary>) {
        val offlineSessions = weekSessions.filter { it.isOfflineSession() }
        // The caller only passes lists with more than one session, so the divisor is non-zero.
        // Integer percentage: 3 offline sessions out of 7 give 300 / 7 = 42.
        bucket4UseCaseModel.offlineSessionPercent = offlineSessions.size * 100 / weekSessions.size
        bucket4UseCaseModel.previousWeekAvgDuration =
            weekSessions.sumOf { it.duration } / weekSessions.size
    }

    private fun updateWeekSessionStats(weekSessions: List<SessionDataWithSummary>) {
        // The offline percentage and average duration include manual sessions. The coverage and
        // offline-summary counts below skip manual sessions.
        updateOfflineSessionStats(weekSessions)
        var missedMolarCount = 0
        var missedFrontUpperCount = 0
        var missedFrontLowerCount = 0
        weekSessions.filterNot { it.isManualSession() }
            .forEach { sessionDataWithSummary ->

                if (sessionDataWithSummary.sessionHasIMUData()) {
                    // evaluateSessionCoverage also increments the weekly low pressure and low
                    // scrubbing counters as a side effect.
                    val coverageMissedCounts = evaluateSessionCoverage(sessionDataWithSummary)
                    if (coverageMissedCounts.missedMolar) {
                        missedMolarCount++
                    }
                    if (coverageMissedCounts.missedFrontUpper) {
                        missedFrontUpperCount++
                    }
                    if (coverageMissedCounts.missedFrontLower) {
                        missedFrontLowerCount++
                    }
                } else {
                    sessionDataWithSummary.offlineSessionSummary?.let {
                        updateOfflineSummaryCounts(it, true)
                    }
                }

            }
        // Each counter is the number of sessions that missed that region, not the number of low
        // sectors.
        bucket4UseCaseModel.missedMolarCount = missedMolarCount
        bucket4UseCaseModel.missedFrontUpperCount = missedFrontUpperCount
        bucket4UseCaseModel.missedFrontLowerCount = missedFrontLowerCount

    }

    /**
     * Sends the P1–P3 and P4–P7 rule sets with the current model.
     */
    private fun sendBucket4Rules(lifecycle: CoroutineScope) {
        insightRulesManager.processBucket4UseCases(
                lifecycle,
                "Bucket_4_Rules_P1_P3",
                mutableListOf(bucket4UseCaseModel)
        )
        insightRulesManager.processBucket4UseCases(
                lifecycle,
                "Bucket_4_Rules_P4_P7",
                mutableListOf(bucket4UseCaseModel)
        )
    }

    /**
     * Sends the irregular brusher rule with the current model.
     */
    private fun sendIrregularBrusherRule(lifecycle: CoroutineScope) {
        insightRulesManager.processRuleUseCases(
                lifecycle,
                "Bucket_4_Rules_P1_P3",
                "IRREGULAR_BRUSHER",
                mutableListOf(bucket4UseCaseModel)
        )
    }

    private fun removeBucket4Rules(lifecycle: CoroutineScope) {
        // Calls fetchCurrentWeekContentFromInsightDB for both rule-set keys. These keys must match
        // the ones used by sendBucket4Rules and registerListener.
        insightRulesManager.fetchCurrentWeekContentFromInsightDB(lifecycle, "Bucket_4_Rules_P1_P3")
        insightRulesManager.fetchCurrentWeekContentFromInsightDB(lifecycle, "Bucket_4_Rules_P4_P7")
    }

    /**
     * Sends the default card.
     */
    private fun sendDefaultCard() {
        // Uses mainScope rather than a caller-supplied scope, so the default card is requested on
        // the class's own scope.
        insightRulesManager.fetchContentUsingContentId(
                mainScope,
                "Bucket_4_Default",
                RuleId.BUCKET4_DEFAULTCARD.id
        )
    }

    private fun fetchCurrentWeekSessions(lifecycle: CoroutineScope, callback: (Int) -> Unit) {
        // The range runs from the first day returned by getWeekRange up to now. startDate is
        // force-unwrapped, so a null first element throws.
        val endDate =
            DateHelper.asCalendar(Calendar.getInstance()).time
        val startDate =
            DateHelper.getWeekRange(endDate).first

        insightRulesManager.fetchSessionsForWeek(lifecycle, startDate!!, endDate) { weekSessions ->
            if (weekSessions.isEmpty()) {
                // When the list is empty, the callback reports 0 and the model's current-week
                // fields keep their defaults.
                callback(0)
                return@fetchSessionsForWeek
            }
            updateSessionAverages(weekSessions)
            val nonManualSessions = weekSessions.filterNot { it.isManualSession() }
            if (nonManualSessions.isNotEmpty()) {
                // The last-session statistics are based on non-manual sessions only; a week with
                // only manual sessions skips them but still reports its full size.
                val lastSession = findEarliestSession(nonManualSessions)
                updateLastSessionStats(lastSession)
            }
            callback(weekSessions.size)
        }
    }

    private fun fetchPreviousWeekSessions(lifecycle: CoroutineScope, callback: (Int) -> Unit) {
        // The date is shifted back with minusDays(7), and getWeekRange then yields that earlier
        // week's bounds. Both bounds are force-unwrapped.
        val endDate =
            DateHelper.asCalendar(Calendar.getInstance()).minusDays(7)
        val range = DateHelper.getWeekRange(endDate.time)
        insightRulesManager.fetchSessionsForWeek(
                lifecycle,
                range.first!!,
                range.second!!
        ) { weekSessions ->
            bucket4UseCaseModel.avgSessionsPerDay = weekSessions.size / 7
            // Week statistics need more than one session. With one or none, applyBucketRules takes
            // the irregular-brusher path anyway, so they are never needed there.
            if (weekSessions.size > 1) {
                updateWeekSessionStats(weekSessions)
            }
            callback(weekSessions.size)
        }
    }

    private fun findEarliestSession(weekSessions: List<SessionDataWithSummary>): SessionDataWithSummary {
        // The result starts as the first session. The list is then walked from its end, adopting
        // each session that shares a day with the current pick and stopping at the first that does
        // not. Example: for days [Mon, Tue, Mon], the last Mon matches the first, then Tue fails,
        // so the last session is returned. For [Mon, Tue], the first session is returned. If all
        // sessions share one day, the first session is returned.
        var finalDate = weekSessions.first()
        run loop@{
            weekSessions.reversed().forEach { session ->
                val newDate = session.brushingStartTime
                if (DateHelper.isSameDay(newDate, finalDate.brushingStartTime)) {
                    finalDate = session
                } else return@loop
            }
        }
        return finalDate
    }

    fun start(lifecycle: CoroutineScope) {
        insightRulesManager.registerRuleExecutionListener(this)
        // The default card is sent in every case, after the listener is registered.
        if (!isDay1TimeStampCurrent()) {
            removeBucket4Rules(lifecycle)
        }
        sendDefaultCard()
    }

    fun registerListener(listener: InsightRulesManager.InsightListener) {
        // The same three keys must be passed to unregisterListener, or listeners stay attached.
        insightRulesManager.registerListener("Bucket_4_Default", listener)
        insightRulesManager.registerListener("Bucket_4_Rules_P1_P3", listener)
        insightRulesManager.registerListener("Bucket_4_Rules_P4_P7", listener)
    }

    fun unregisterListener(listener: InsightRulesManager.InsightListener) {
        insightRulesManager.unregisterListener("Bucket_4_Default", listener)
        insightRulesManager.unregisterListener("Bucket_4_Rules_P1_P3", listener)
        insightRulesManager.unregisterListener("Bucket_4_Rules_P4_P7", listener)
    }

    fun stop() {
        // Removes only the rule execution listener; insight listeners added through
        // registerListener must be removed separately.
        insightRulesManager.unregisterRuleExecutionListener(this)
    }

    override fun onRulesRefreshed() {
        refreshBucket4Model()
    }

    fun refreshBucket4Model() {
        // Returns early when no day1 timestamp is stored or it lies in the current week.
        // Evaluation only runs once the stored timestamp belongs to another week.
        if (isDay1TimeStampCurrent()) return
        bucket4UseCaseModel = Bucket4Model()
        // Order matters: previous-week stats are filled first, then current-week stats in the
        // nested callback. applyBucketRules therefore receives both counts only after both fetches
        // finish.
        fetchPreviousWeekSessions(mainScope) { sessionCount -> fetchAndEvaluateRules(sessionCount) }
    }

    private fun fetchAndEvaluateRules(prevWeekSessionCount: Int) {
        fetchCurrentWeekSessions(mainScope) { currentWeekSessionCount ->
            applyBucketRules(prevWeekSessionCount, currentWeekSessionCount)
        }
    }

    private fun applyBucketRules(prevWeekSessionCount: Int, currentWeekSessionCount: Int) {
        // Example: 1 previous and 5 current sessions, or 3 previous and 0 current, give the
        // irregular-brusher rule. 2 previous and 1 current send both rule sets.
        if (prevWeekSessionCount <= 1 || currentWeekSessionCount <= 0) {
            sendIrregularBrusherRule(mainScope)
        } else {
            sendBucket4Rules(mainScope)
        }
    }

    fun fetchSessionsBetween(lifecycle: CoroutineScope, startDate: Date, endDate: Date, fetchCallback: (Long) -> Unit) {
       // The callback fires only for a non-empty result and receives the first session's
       // brushingStartTime. An empty range produces no call at all.
       insightRulesManager.fetchSessionsForWeek(
            lifecycle,
            startDate,
            endDate
        ) {
            week->
           if (week.isNotEmpty()) {
               fetchCallback.invoke(week.first().brushingStartTime)
           }

        }

    }

    /**
     * Holds per-session flags filled by evaluateSessionCoverage; updateWeekSessionStats turns them
     * into weekly counts.
     */
    data class BadCoverageMissedCounts(
        var missedMolar: Boolean = false,
        var missedFrontUpper: Boolean = false,
        var missedFrontLower: Boolean = false
    )

    companion object
}
