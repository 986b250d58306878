/*
 * Finds the latest brushing session and drives the insight rules manager's bucket 3 rule sets from
 * it. Both registerAndLoad and onRulesRefreshed go through getPreviousSession. It queries the
 * report data source over wider and wider date ranges and stores up to two sessions in the shared
 * sessions list. The first stored session is then either looked up in the insight database or sent
 * for rule processing. If there is no session, a no-session card is requested instead, and a
 * cutoff time decides which one. validateBucket3CardDetail later reads the same list to decide
 * whether a scrubbing card is replaced by a scrubbing recommendation.
 */
package com.philips.cdp.ohc.tuscany.home.rules_use_case

import com.philips.cdp.ohc.tuscany.contentful.models.Bucket3ItemModel
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedback
import com.philips.cdp.ohc.tuscany.home.dynamic_streaming.ui.RuleCategory
import com.philips.cdp.ohc.tuscany.insights.brushing.InsightRulesManager
import com.philips.cdp.ohc.tuscany.insights.constants.RuleId
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.elvivik.support.DateTimeProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.joda.time.DateTime
import java.util.Date
import java.util.TreeMap
import kotlin.coroutines.resume

/**
 * The dispatcher is passed to every coroutine launched from mainScope here. So the callbacks of
 * getPreviousSession and validateBucket3CardDetail run on it, not on mainScope's default
 * dispatcher.
 */
class Bucket3RulesUseCase(
    private val insightRulesManager: InsightRulesManager,
    private val regularUseDataRepo: ReportDataSource,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val dispatcher: CoroutineDispatcher,
    private val mainScope: CoroutineScope,
    private val dateUtilWrapper: DateTimeProvider
) : InsightRulesManager.RuleExecutionListener {
    /**
     * SessionsMapCallback replaces this list on each repository query, and hasPoorScrubbingTrend
     * and getPreviousSession read it afterwards. After queries that fail to find two sessions, it
     * holds whatever the last range returned, which is zero or one session.
     */
    private val sessions = arrayListOf<SessionDataWithSummary>()
    /**
     * A value of -1 means the day-1 preference is unset, and then getPreviousSession reports no
     * session without querying.
     */
    private var day1TimeStamp: Long = -1

    /**
     * registerAndLoad uses this path, which reads stored content for the session in the caller's
     * scope. The !! relies on dispatchSessionRule invoking the block only for a non-null summary.
     */
    private fun runRulesForSession(scope: CoroutineScope, summary: SessionDataWithSummary?) {
        scope.dispatchSessionRule(summary) {
            applyRulesForSession(scope, summary!!)
        }
    }

    private fun applyRulesForSession(scope: CoroutineScope, summary: SessionDataWithSummary) {
        insightRulesManager.fetchSessionContentFromInsightDB(
            scope,
            summary.getRuleName(),
            summary.brushingStartTime,
            summary.timeZone
        )
    }

    /**
     * The gate needs two sessions, yet only the first session's sub-segments are scored. For
     * example, scores 0.3, 0.6 and 0.2 give a count of 2, which exceeds 1, so the trend is poor. A
     * single score below 0.4 is not enough.
     */
    private fun hasPoorScrubbingTrend(sessions: ArrayList<SessionDataWithSummary>): Boolean {
        var score = 0
        if (sessions.size > 1) {
            sessions.first().getOnly12SubSegmentData().forEach {
                if (it.scrubbingScore < 0.4) {
                    score++
                }
            }
            if (score > 1) {
                return true
            }
        }
        return false
    }

    private fun logMessage(message: String) {
        TuscanyLog.i("Bucket3RulesUseCase", message)
    }


    /**
     * All four conditions must hold. The session trend check comes last, so it is skipped for
     * cards of any other type.
     */
    private fun Bucket3ItemModel.isScrubbingCard(): Boolean {
        return this.type == RuleCategory.SCRUBBING.getType() && ConnectedProductHelper.isScrubbingSupported() && !ScrubbingFeedback
            .isEnabled(
                sharedPreferencesHelper.devicePreference
                    .featureControlSettingsValue
                    .normalizeFeatureValue()
            ) && hasPoorScrubbingTrend(sessions)
    }

    private fun isPastRuleCutoff(): Boolean {
        return dateUtilWrapper.getNow().isAfter(getRuleCutoffTime())
    }

    /**
     * A session whose start time equals the stored latest bucket 3 insight timestamp is skipped,
     * so a refresh does not process it again.
     */
    private fun processSession(scope: CoroutineScope, session: SessionDataWithSummary) {
        if (session.brushingStartTime != sharedPreferencesHelper.dynamicStreamPreference.latestBucket3InsightTimestamp) {
            insightRulesManager.processSession(scope, session.getRuleName(), session)
        }
    }

    /**
     * The refresh path runs rule processing on mainScope rather than in a caller-supplied scope.
     */
    private fun handleSummary(summary: SessionDataWithSummary?) {
        mainScope.dispatchSessionRule(summary) {
            processSession(mainScope, summary!!)
        }
    }


    /**
     * With a null summary, the default card is requested up to the cutoff and the
     * no-session-synced card after it. Both requests use the IMU rule name.
     */
    private fun CoroutineScope.dispatchSessionRule(
        sessionDataWithSummary: SessionDataWithSummary?,
        getCallBack: () -> Unit
    ) {
        if (sessionDataWithSummary != null) {
            getCallBack.invoke()
        } else {
            if (isPastRuleCutoff()) {
                insightRulesManager.fetchContentForNoSession(
                    this,
                    SESSION_BASED_RULE_NAME,
                    RuleId.NO_SESSION_SYNCED.id
                )
            } else {
                insightRulesManager.fetchContentForNoSession(
                    this,
                    SESSION_BASED_RULE_NAME,
                    RuleId.BUCKET3_DEFAULT_CARD.id
                )
            }
        }
    }

    /**
     * Suspends until SessionsMapCallback resumes, with true only when at least two sessions fall
     * in the range. Cancellation is only logged, and the logged cause message may be null.
     */
    private suspend fun fetchPreviousSessions(startDate: Date, endDate: Date): Boolean =
        suspendCancellableCoroutine<Boolean> {
            it.invokeOnCancellation { error ->
                val message = error?.cause?.localizedMessage
                logMessage("fetchPreviousSessionFromRepo coroutine cancelled : $message")
            }
            regularUseDataRepo.fetchSessionsForRange(
                startDate, endDate, SessionsMapCallback(it, this)
            )
        }

    /**
     * Only the hour is replaced, and minutes and seconds are kept. For example, rules available on
     * day D at 09:20 give a cutoff of D+1 at 15:20, in the default time zone.
     */
    private fun getRuleCutoffTime(): DateTime {
        return DateTime(sharedPreferencesHelper.dynamicStreamPreference.dynamicStreamRulesAvailableTimeStamp)
            .plusDays(1)
            .withHourOfDay(15)
    }

    /**
     * Maps the -1 sentinel to 0, and every other value passes through unchanged.
     */
    private fun Int.normalizeFeatureValue(): Int =
        if (this == -1) 0 else this

    // Widens the lookup window (1, 7 and 30 days, then back to day 1) until more than one session is found.
    private fun getPreviousSession(callback: (SessionDataWithSummary?) -> Unit) {
        this.day1TimeStamp =
            sharedPreferencesHelper.dynamicStreamPreference.dynamicStreamRulesDay1TimeStamp
        if (-1L != day1TimeStamp) {
            // The callback is invoked on the dispatcher here, but on the caller's thread in the
            // unset-timestamp branch below.
            mainScope.launch(dispatcher) {
                // Each range ends at the current time, and each fetch overwrites sessions.
                var fetched = fetchPreviousSessions(
                    DateTime().minusDays(1).toDate(),
                    Date()
                )
                if (!fetched)
                    fetched = fetchPreviousSessions(
                        DateTime().minusDays(7).toDate(),
                        Date()
                    )
                if (!fetched)
                    fetched = fetchPreviousSessions(
                        DateTime().minusDays(30).toDate(),
                        Date()
                    )
                if (fetched) {
                    // Only the first stored session is passed on. The second serves the size check
                    // in hasPoorScrubbingTrend.
                    callback.invoke(sessions.firstOrNull())
                } else {
                    // As a last resort, the query runs from day 1 to now and its result flag is
                    // ignored, so the callback may get a single session or null. If day 1 lies in
                    // the future, null is passed without a query.
                    if (this@Bucket3RulesUseCase.day1TimeStamp < System.currentTimeMillis()) {
                        fetchPreviousSessions(
                            Date(
                                this@Bucket3RulesUseCase.day1TimeStamp
                            ), Date()
                        )
                        callback.invoke(sessions.firstOrNull())
                    } else {
                        callback.invoke(null)
                    }
                }
            }
        } else {
            callback.invoke(null)
        }
    }


    /**
     * Sessions with summary data but no IMU data use the non-IMU rule set. Every other session,
     * including one with neither, uses the IMU rule set.
     */
    private fun SessionDataWithSummary.getRuleName(): String {
        return when {
            sessionHasSummaryData() && !sessionHasIMUData() -> {
                SESSION_BASED_RULE_NAME_NON_IMU
            }

            else -> {
                SESSION_BASED_RULE_NAME
            }
        }
    }

    /**
     * The same listener is registered under both rule names, so results from either rule set reach
     * it. unregisterListener removes both registrations.
     */
    fun registerListener(listener: InsightRulesManager.InsightListener) {
        insightRulesManager.registerListener(SESSION_BASED_RULE_NAME, listener)
        insightRulesManager.registerListener(SESSION_BASED_RULE_NAME_NON_IMU, listener)
    }

    fun unregisterListener(listener: InsightRulesManager.InsightListener) {
        insightRulesManager.unregisterListener(SESSION_BASED_RULE_NAME, listener)
        insightRulesManager.unregisterListener(SESSION_BASED_RULE_NAME_NON_IMU, listener)
    }

    /**
     * Removes only the rule execution listener. Insight listeners stay registered until
     * unregisterListener is called.
     */
    fun unregisterUseCase() {
        insightRulesManager.unregisterRuleExecutionListener(this)
    }

    /**
     * For a qualifying scrubbing card, the callback gets the recommend-scrubbing insight updated
     * for timeStamp instead of the given card. Otherwise the card comes back unchanged. Either way
     * the callback runs on the dispatcher.
     */
    fun validateBucket3CardDetail(
        insight: Bucket3ItemModel,
        timeStamp: Long,
        callback: (Bucket3ItemModel?) -> Unit
    ) {
        mainScope.launch(dispatcher) {
            if (insight.isScrubbingCard()) {
                insightRulesManager.updateInsightForSession(
                    SESSION_BASED_RULE_NAME, RuleId.RECOMMEND_SCRUBBING_ON.id, timeStamp
                ).let(callback)
            } else {
                callback.invoke(insight)
            }
        }
    }

    override fun onRulesRefreshed() {
        loadLatestSession()
    }

    /**
     * Unlike registerAndLoad, this registers nothing and results go through handleSummary on
     * mainScope.
     */
    fun loadLatestSession() {
        getPreviousSession {
            handleSummary(it)
        }
    }

    /**
     * Registering first means later rule refreshes reach onRulesRefreshed.
     */
    fun registerAndLoad(scope: CoroutineScope) {
        insightRulesManager.registerRuleExecutionListener(this)
        getPreviousSession {
            runRulesForSession(scope, it)
        }
    }

    // Keeps at most two sessions from the fetched map and resumes with whether two were found.
    private class SessionsMapCallback(
        private val continuation: CancellableContinuation<Boolean>,
        private val bruc: Bucket3RulesUseCase
    ) : (TreeMap<String, ArrayList<SessionDataWithSummary>>) -> Unit {
        /**
         * Keys are walked in ascending string order and each list is reversed. For example,
         * {"a":[s1,s2], "b":[s3]} flattens to s2, s1, s3, and s2 and s1 are kept.
         */
        override fun invoke(treeMap: TreeMap<String, ArrayList<SessionDataWithSummary>>) {
            // Once the coroutine is cancelled, the shared list is left untouched.
            if (continuation.isActive) {
                bruc.sessions.clear()
                val res = treeMap.values.flatMap { sessionList ->
                    val sessionDataWithSummaries = arrayListOf<SessionDataWithSummary>()
                    // A null list adds nothing.
                    sessionList?.let {
                        sessionDataWithSummaries.addAll(it)
                    }
                    sessionDataWithSummaries.reversed()
                }.let { sessionsArr ->
                    if (sessionsArr.size > 1) {
                        sessionsArr.subList(
                            0, 2
                        )
                    } else
                        if (sessionsArr.isNotEmpty()) {
                            listOf(sessionsArr.first())
                        } else emptyList()
                }
                bruc.sessions.addAll(res)
                // This is checked again before resuming, which yields true only when two sessions
                // were stored.
                if (continuation.isActive) {
                    continuation.resume(bruc.sessions.size > 1)
                }
            }
        }
    }


    companion object {
        /**
         * These names key the listener registrations and select the rule set in rules manager
         * calls.
         */
        private const val SESSION_BASED_RULE_NAME = "Bucket_3_Rules"
        private const val SESSION_BASED_RULE_NAME_NON_IMU = "Bucket_3_Non_IMU_Rules"
    }
}
