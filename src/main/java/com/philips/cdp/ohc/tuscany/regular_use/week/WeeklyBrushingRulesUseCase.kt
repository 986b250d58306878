/*
 * Runs the weekly summary insight rule for each week that has not been processed yet.
 * executeWeeklyRules (also reached through onRulesRefreshed) builds the week ranges and launches
 * one coroutine per week. Each coroutine fetches that week's sessions and passes them to
 * executeWeeklyProgressRule under a "weekOfYear|year" key. Two stored preferences carry state
 * between runs: sessionTimeForWeekRules marks where the next run starts, and the complete flag
 * blocks further runs until a rules refresh clears it. register and unregister attach this object
 * as the refresh listener.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week

import calendar.isInCurrentWeek
import com.philips.cdp.ohc.tuscany.insights.brushing.InsightRulesManager
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.elvivik.support.DateHelper
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TreeMap

class WeeklyBrushingRulesUseCase(
    private val insightRulesManager: InsightRulesManager,
    private val regularUseDataRepo: ReportDataSource,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val dispatcher: CoroutineDispatcher,
    private val mainScope: CoroutineScope
) : InsightRulesManager.RuleExecutionListener {


    /**
     * Returns an empty list while the complete flag is set, so a repeated executeWeeklyRules call
     * launches nothing.
     */
    private fun buildWeekRanges(): MutableList<Pair<Date, Date>> {
        val ranges = mutableListOf<Pair<Date, Date>>()

        var startMillis = sharedPreferencesHelper.dynamicStreamPreference.sessionTimeForWeekRules
        val nowMillis = System.currentTimeMillis()

        // A stored start time in the future, for example after a clock change, is clamped to now
        // and saved, so the loop still covers the current week.
        if (startMillis > nowMillis) {
            startMillis = nowMillis
            sharedPreferencesHelper.dynamicStreamPreference.sessionTimeForWeekRules = startMillis
        }

        if (!sharedPreferencesHelper.dynamicStreamPreference.getWeeklyRulesComplete()) {
            val (_, currentEnd) = DateHelper.getWeekRange(Calendar.getInstance().time)
            val cal = Calendar.getInstance().apply {
                timeInMillis = startMillis
            }

            // The do-while always adds the start's week, even when that week is the current one.
            // With seven-day ranges, a start two weeks before today's week yields three ranges:
            // its own week, the next one and the current one. The fourth step lands past
            // currentEnd.
            do {
                val (ws, we) = DateHelper.getWeekRange(cal.time)
                ranges.add(ws to we)
                cal.add(Calendar.DAY_OF_MONTH, 7) // weeks are 7 days apart
            } while (cal.timeInMillis <= currentEnd.time)
        }

        logMessage("Execute rules for weeks :" + ranges.size + " " + ranges)

        return ranges
    }

    /**
     * Clearing the flag lets buildWeekRanges cover the span from the last stored run time up to
     * the current week again.
     */
    override fun onRulesRefreshed() {
        sharedPreferencesHelper.dynamicStreamPreference.setWeeklyRulesComplete(false)
        this.executeWeeklyRules()
    }



    fun executeWeeklyRules() {
        logMessage("WeeklyBrushingRulesUseCase >> executeWeeklyRules")
        if(isDynamicStreamStarted().not()) {
            return
        }

        val weeksToProcess: List<Pair<Date, Date>> = buildWeekRanges()
        for (week in weeksToProcess) {
            // Every week runs in its own coroutine on the given dispatcher, so the weeks finish in
            // no fixed order.
            mainScope.launch(dispatcher) {
                fetchWeeklySessions(week.first, week.second)
            }
        }

        // Both values are written right after the launches, not when the fetches finish, so they
        // are set even if a fetch never calls back.
        sharedPreferencesHelper.dynamicStreamPreference.sessionTimeForWeekRules = System.currentTimeMillis()
        sharedPreferencesHelper.dynamicStreamPreference.setWeeklyRulesComplete(true)
    }


    private fun fetchWeeklySessions(weekID: Date, weekEnd: Date) {
        logMessage("fetchWeeklySessionsAndExecuteRules(startDate : $weekID, endDate : $weekEnd)")

        // The rule runs inside the repository callback, once the sessions for the range arrive.
        regularUseDataRepo.fetchSessionsForRange(weekID, weekEnd, callBack = {
            sessionsDataInWeeks ->
            executeRulesWithSessions(weekID, weekEnd, sessionsDataInWeeks)
        })
    }

    private fun executeRulesWithSessions(weekID: Date, weekEnd: Date, sessionsInWeek: TreeMap<String, ArrayList<SessionDataWithSummary>>) {
        val validSessions = filterValidSessions(sessionsInWeek)
        // The filtered sessions and the raw map are both passed. The week key is taken from the
        // week's start date, while the current-week flag comes from its end date.
        insightRulesManager.executeWeeklyProgressRule(
            mainScope,
            "Weekly_Summary_Rules",
            validSessions,
            "${DateHelper.getWeekOfYear(weekID)}|${DateHelper.getYear(weekID)}", //weekKey
            Calendar.getInstance().apply { time = weekEnd }.isInCurrentWeek(),// rules execute for current week
            sessionsInWeek
        )
    }

     /**
      * Drops null day lists, sessions with zero or negative duration and days left empty, then
      * flattens the rest in TreeMap key order. For example, {"a": [0, 30], "b": [0]} gives a list
      * holding only the 30-duration session.
      */
     fun filterValidSessions(sessions: TreeMap<String, ArrayList<SessionDataWithSummary>>): ArrayList<SessionDataWithSummary> =
        sessions.entries
            .mapNotNull { key -> key.value?.filter { it.duration > 0 }?.takeIf { x -> x.isNotEmpty() } }
            .flatten()
            .let { ArrayList(it) }


    fun getWeeklyInsightContent(startDate: Date, endDate: Date, scope: CoroutineScope){
        logMessage("getWeeklyInsightContent(startDate : $startDate, endDate : $endDate)")

        if(isDynamicStreamStarted().not()) {
            return
        }

        // The lookup runs in the caller's scope. The trailing lambda, whenever the manager invokes
        // it, fetches the sessions and runs the rule for just this range.
        insightRulesManager.fetchWeeklyContentFromInsightDB(scope, "Weekly_Summary_Rules",
            "${DateHelper.getWeekOfYear(startDate)}|${DateHelper.getYear(startDate)}") {
                fetchWeeklySessions(startDate, endDate)
        }
    }

    fun register(){
        insightRulesManager.registerRuleExecutionListener(this)
    }

    fun addListener(listener: InsightRulesManager.InsightListener){
        insightRulesManager.registerListener(
            "Weekly_Summary_Rules",
            listener
        )
    }

    fun unregister(){
        insightRulesManager.unregisterRuleExecutionListener(this)
    }

    fun removeListener(listener: InsightRulesManager.InsightListener){
        insightRulesManager.unregisterListener(
            "Weekly_Summary_Rules",
            listener
        )
    }
    fun logMessage(msg:String){
        TuscanyLog.i("WeeklyRulesUseCase", "WeeklyRulesUseCase>> $msg")
    }

    private fun isDynamicStreamStarted() : Boolean {
        // -1L is the value meaning the dynamic stream has not started, so both entry points return
        // early and do nothing.
        return sharedPreferencesHelper.dynamicStreamPreference.dynamicStreamRulesDay1TimeStamp != -1L
    }

    companion object{
        const val MAX_WEEKS = 8
    }
}
