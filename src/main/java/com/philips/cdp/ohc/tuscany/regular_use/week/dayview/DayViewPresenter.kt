package com.philips.cdp.ohc.tuscany.regular_use.week.dayview

import android.content.Context
import android.util.SparseArray
import app.pelverix.MouthMapReportBuilder
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * Builds one DaySessionData per session on the injected dispatcher. It keeps no state between
 * calls besides its constructor arguments.
 */
class DayViewPresenter(
    private val context: Context,
    private val applicationCache: ApplicationCache,
    private val regularUseDataRepo: ReportDataSource,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    companion object {
        fun create(
            context: Context,
            applicationCache: ApplicationCache,
            regularUseDataRepo: ReportDataSource,
            coroutineDispatcher: CoroutineDispatcher
        ): DayViewPresenter {
            return DayViewPresenter(
                context,
                applicationCache,
                regularUseDataRepo,
                coroutineDispatcher
            )
        }
    }

    fun getSessionsForDate(date: Date): ArrayList<SessionDataWithSummary> {
        return regularUseDataRepo.getSessionsForDate(date) ?: ArrayList()
    }

    /**
     * Observe day view data for the given sessions.
     */
    fun getDayViewDataForSessions(
        scope: CoroutineScope,
        sessions: List<SessionDataWithSummary>
    ): Observable<MutableList<DaySessionData>> {
        // An empty session list still produces a one-entry list, so subscribers always receive at
        // least one item.
        return Observable.create { emitter ->
            // List to store the day view data
            val dayViewData = arrayListOf<DaySessionData>()

            // Check for empty data and post it if found.
            if (checkAndPostEmptyDayViewData(sessions, scope, dayViewData, emitter))
                // Stops here so no scores map is built and no report is launched for an empty day.
                return@create

            // SparseArray to store and manage mouth map scores data efficiently
            val mouthMapScoresMap = SparseArray<ArrayList<MouthMapScores>>()

            // Process the session data to extract mouth map scores
            for (session in sessions) {
                // The copy keeps this list apart from later changes to session.allSubSegmentScore.
                // SparseArray.append falls back to put for an existing key, so a repeated
                // primaryId keeps only the last session's scores.
                mouthMapScoresMap.append(
                    session.primaryId.toInt(),
                    ArrayList(session.allSubSegmentScore)
                )
            }

            // Generate report and prepare day view data
            scope.launch {
                // Emission waits until every session has a report. Entries follow the order of
                // sessions.
                generateReport(mouthMapScoresMap, sessions, dayViewData)
                emitter.onNext(dayViewData)
            }
        }
    }

    /**
     * Checks if the session list is empty and posts the result immediately.
     *
     * @param sessionList The list of sessions for the selected date.
     * @param coroutineScope [CoroutineScope]
     * @param dayViewData The list to which session data will be added.
     * @param emitter The Emitter to handle posting the empty result.
     * @return `true` if the session list is empty; otherwise, `false`.
     */
    private fun checkAndPostEmptyDayViewData(
        sessionList: List<SessionDataWithSummary>,
        coroutineScope: CoroutineScope,
        dayViewData: ArrayList<DaySessionData>,
        emitter: ObservableEmitter<MutableList<DaySessionData>>
    ): Boolean {
        if (sessionList.isEmpty()) {
            // Launch a coroutine to post the empty result.
            coroutineScope.launch {
                // The placeholder is added inside the coroutine, so even the empty result arrives
                // asynchronously. A scope that is already cancelled posts nothing.
                dayViewData.add(DaySessionData(null, null, null))
                emitter.onNext(dayViewData)  // Notify the emitter with the placeholder entry
            }
            return true
        }
        return false
    }

    /**
     * Generate daily report for mouth map scores
     */
    private suspend fun generateReport(
        mouthMapScoresMap: SparseArray<ArrayList<MouthMapScores>>,
        sessionList: List<SessionDataWithSummary>,
        dayViewData: ArrayList<DaySessionData>,
    ) {
        withContext(coroutineDispatcher) {
            // Locking on the presenter means only one report build runs at a time, even across
            // concurrent calls.
            synchronized(this@DayViewPresenter) {
                val mouthMapReportBuilder = MouthMapReportBuilder()
                for (session in sessionList) {
                    val scores =
                        mouthMapScoresMap.get(session.primaryId.toInt()) ?: ArrayList()
                    val report = mouthMapReportBuilder.aggregateReport(scores, false)
                    val daySessionData = DaySessionData(
                        sessionWithCoverage = session,
                        mouthMapScores = scores,
                        report = report,
                    )
                    dayViewData.add(daySessionData)
                }
            }
        }
    }
}
