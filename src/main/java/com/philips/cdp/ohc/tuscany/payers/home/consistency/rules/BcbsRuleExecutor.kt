/*
 * Evaluates RuleEngine rules over a span of days and returns one ConsistencyDayData per day for
 * each rule ID. Callback-based calls to the engine and to ReportDataSource become suspend
 * functions through suspendCancellableCoroutine and small listener classes that resume the waiting
 * coroutine. executeRules loads the range's sessions grouped by day key. processRuleDates then
 * walks the days one at a time, putting each day's sessions into summaryCache before evaluating
 * the rule.
 */
package com.philips.cdp.ohc.tuscany.payers.home.consistency.rules

import com.philips.cdp.ohc.tuscany.payers.PayersPreferences
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import brushing.consistency.ConsistencyDayData
import app.elvivik.support.DateHelper
import app.elvivik.support.TimeUtils
import app.types.TypeWithArguments
import ruleengine.RuleEngine
import java.util.Date
import java.util.TreeMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class BcbsRuleExecutor(
    private val regularUseDataRepo: ReportDataSource,
    private val rulesEngine: RuleEngine,
    val payersSharedPreferences: PayersPreferences,
    val sharedPreferencesHelper: SharedPreferencesHelper,
) {

    private class SessionCache : TypeWithArguments<SessionDataWithSummary>()

    /**
     * Holds the sessions of the day being evaluated; processRuleDates overwrites it before each
     * evaluation.
     */
    private val summaryCache = SessionCache()

    /**
     * Returns the processed i.e. evaluated rule result metadata for the given rule ID.
     */
    suspend fun getRuleValue(ruleId: String) = suspendCancellableCoroutine { cont ->
        rulesEngine.getRule(ruleId)
            .evaluate(ruleId, RuleResultCallback(cont))
    }

    /**
     * For all the rules provided
     * 1. Load the session summaries for the date range.
     * 2. Evaluate the rule for each day of the range.
     */
    suspend fun executeRules(
        rulesIds: List<String>?,
        dateRange: Pair<Date, Date>?
    ): Map<String, List<ConsistencyDayData>> {
        val resultMap = mutableMapOf<String, List<ConsistencyDayData>>()

        // A null ID list yields an empty map, and an empty list does too, whatever the range.
        if (rulesIds == null) return resultMap.toMap()

        rulesIds.forEach { ruleId ->
            val summaries: List<ConsistencyDayData>? = dateRange?.let {
                // Sessions are fetched again for every rule ID.
                val summaryList = loadSummaries(it.first, it.second)
                evaluateRule(ruleId, it, summaryList)
            }

            // If dateRange is null this throws NullPointerException, so a range is required
            // whenever at least one ID is given.
            resultMap[ruleId] = summaries!!
        }

        return resultMap.toMap()
    }

    private suspend fun evaluateRule(
        rulesId: String,
        dateRange: Pair<Date, Date>,
        summaryList: TreeMap<String, ArrayList<SessionDataWithSummary>>

    ): List<ConsistencyDayData> = suspendCancellableCoroutine { cont ->
        val list: MutableList<ConsistencyDayData> = ArrayList()
        try {
            processRuleDates(
                dateRange.first, dateRange.second, rulesId,
                summaryList, list,
                RuleListCallback(cont)
            )
        } catch (e: Exception) {
            // Catches exceptions thrown while processRuleDates runs in this call and fails the
            // coroutine with them.
            cont.resumeWithException(e)
        }
    }

    private suspend fun loadSummaries(
        fromDate: Date,
        toDate: Date
    ): TreeMap<String, ArrayList<SessionDataWithSummary>> = suspendCancellableCoroutine {
        regularUseDataRepo.fetchSessionsForRange(fromDate, toDate, SummaryCallback(it))
    }

    private class RuleResultCallback(private val cont: Continuation<String?>)
        : RuleEngine.RuleResultListener<Any?> {
        override fun onResult(ruleID: String, result: List<Any?>) {
            if (result.isNotEmpty()) {
                // Returns only the first result, which must be a String or the cast throws.
                cont.resume(result[0] as String)
            } else {
                cont.resume(null)
            }
        }
    }

    private class RuleListCallback(
        private val cont:
        Continuation<List<ConsistencyDayData>>
    ) : RuleEngine.RuleResultListener<ConsistencyDayData> {
        override fun onResult(ruleId: String, result: List<ConsistencyDayData>) {
            // Resumes with the list that processRuleDates built, once the last day has been added.
            cont.resume(result)
        }
    }

    private class SummaryCallback constructor(
        private val cont:
        Continuation<TreeMap<String, ArrayList<SessionDataWithSummary>>>
    ) : (TreeMap<String, ArrayList<SessionDataWithSummary>>) -> Unit {

        override fun invoke(next: TreeMap<String, ArrayList<SessionDataWithSummary>>) {
            cont.resume(next)
        }
    }

    /**
     * Walks day by day from [currentDate] to [toDate]; days with sessions are marked by
     * whether the rule returned a result, days without sessions get no state.
     */
    private fun processRuleDates(
        currentDate: Date,
        toDate: Date, ruleId: String,
        summaryList: TreeMap<String, ArrayList<SessionDataWithSummary>>,
        list: MutableList<ConsistencyDayData>,
        callback: RuleEngine.RuleResultListener<ConsistencyDayData>
    ) {
        // Looks up this day's sessions by the key that TimeUtils.toDayKey builds from the date; no
        // entry means the day had no sessions.
        val summaryInCurrentDate =
            summaryList.get(TimeUtils.toDayKey(currentDate.time))?.toList()

        if (summaryInCurrentDate != null) {
            // Set before evaluate so that the rule sees this day's sessions. Days are processed
            // one after another, so the single slot is never shared by two days at once.
            summaryCache.arguments = summaryInCurrentDate
            rulesEngine.getRule(ruleId)
                .evaluate(ruleId) { _: String, res: List<*> ->
                    if (addEntry(currentDate, toDate, list, res.isNotEmpty())) {
                        processRuleDates(
                            DateHelper.getNextDay(currentDate), toDate, ruleId, summaryList, list,
                            callback
                        )
                    } else
                        callback.onResult(ruleId, list)
                }
        } else if (addEntry(currentDate, toDate, list, null))
            processRuleDates(
                DateHelper.getNextDay(currentDate),
                toDate, ruleId, summaryList, list, callback
            )
        else
            callback.onResult(ruleId, list)
    }

    /**
     * Appends the day and reports whether more days follow. For a range from day 1 to day 3, days
     * 1 and 2 return true and day 3 returns false, so both ends are included. A start after the
     * end still adds one entry.
     */
    private fun addEntry(currentDate: Date, toDate: Date, list: MutableList<ConsistencyDayData>, isActive: Boolean?): Boolean {
        list.add(ConsistencyDayData(currentDate, isActive))
        return currentDate.before(toDate)
    }

    fun registerListeners() {
        // Passes summaryCache to BrushingConsistencyRules; it is the same object that
        // processRuleDates fills before each evaluation.
        rulesEngine.registerRule(BrushingConsistencyRules(summaryCache))
        rulesEngine.registerRule(GreetingConsistencyRules(sharedPreferencesHelper))
    }
}
