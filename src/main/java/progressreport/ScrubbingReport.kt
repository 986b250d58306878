/*
 * Builds a scrubbing report. Each deep-copied week's sessions are rekeyed by date, then
 * zero-duration and manual sessions are removed, and the rest are counted as good or bad. The good
 * count alone becomes the bar value and the label, and it decides the color. The header is set in
 * init, and every call fills and returns the same ProgressReportState.
 */
package progressreport

import app.progress.state.ProgressReportState
import com.philips.cdp.ohc.tuscany.regular_use.models.ProgressReportSessionType
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthViewBarColors
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthWeekModel
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.utils.SessionAverageCalculation
import com.philips.ohc.sonicpro.R

class ScrubbingReport : SessionFilter() {

    private val reportData = ProgressReportState()

    private fun scrubbingCounts(sessions: List<SessionDataWithSummary>): Pair<Int, Int> {
        return SessionAverageCalculation.getGoodBadScrubbingCount(sessions)
    }

    private fun applyScrubbingColors(week: MonthWeekModel, goodPressureCount: Int): MonthWeekModel {
        // Zero is white, 1 to 11 is light green, and 12 or more is green. The limit of 12 is
        // written out here rather than read from averageText.
        if (goodPressureCount == 0) {
            week.setProgressColor(MonthViewBarColors.WHITE)
            week.setTextColor(MonthViewBarColors.WHITE)
        } else if (goodPressureCount < 12) {
            week.setProgressColor(MonthViewBarColors.LIGHT_GREEN)
            week.setTextColor(MonthViewBarColors.BLACK)
        } else {
            week.setProgressColor(MonthViewBarColors.GREEN)
            week.setTextColor(MonthViewBarColors.WHITE)
        }
        // The returned week is the same object that was passed in. buildReport ignores the return
        // value and relies on the in-place changes.
        return week
    }

    init {
        reportData.iconResId = R.drawable.icon_progress_good_pressure_count
        reportData.titleResId = R.string.REPORT_AVOIDED_SCRUBBING
        reportData.labelResId = 0
        reportData.sessionType = ProgressReportSessionType.GENTLE_SCRUBBING
        reportData.count = 14
        // A count of 14 halved gives a valueText of "7".
        reportData.valueText = reportData.count!!.div(2).toString()
        reportData.minValueText = "0"
        reportData.averageText = "12"
        reportData.unitResId = R.string.SESSIONS
    }

    fun buildReport(data: ArrayList<MonthWeekModel>): ProgressReportState {
        val copies = ArrayList<MonthWeekModel>(data.size)
        for (weekModel in data) {
            copies.add(weekModel.deepCopy())
        }
        val listIterator = copies.listIterator()
        while (listIterator.hasNext()) {
            val graphModel = listIterator.next()
            val dataByDate = rekeyByDate(graphModel.getSessions())
            // Zero-length sessions are removed before manual ones. Only the first value of the
            // pair is used, and the second count is discarded.
            val countPair = scrubbingCounts(withoutManualSessions(flattenNonZeroSessions(dataByDate)))
            graphModel.setValue(countPair.first.toString())
            graphModel.setValueToShow(countPair.first.toString())
            applyScrubbingColors(graphModel, countPair.first)
        }
        reportData.weeks = ArrayList(copies)
        return reportData
    }

    companion object
}
