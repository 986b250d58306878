/*
 * Builds a brushing-duration report from weekly bar models. Each week is deep-copied, its sessions
 * are rekeyed by date, zero-length sessions are removed, and the rest are averaged. The average is
 * then formatted as minutes and seconds and colored against the averageText reference. The header
 * fields are set once in init, and every buildReport call stores its weeks in the same
 * ProgressReportState instance and returns it, so successive calls share one object.
 */
package progressreport

import app.progress.state.ProgressReportState
import com.philips.cdp.ohc.tuscany.regular_use.models.ProgressReportSessionType
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthViewBarColors
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthWeekModel
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.utils.SessionAverageCalculation
import com.philips.ohc.sonicpro.R
import java.util.concurrent.TimeUnit

class BrushingDurationReport : SessionFilter() {

    private val reportData = ProgressReportState()

    private fun averageDuration(sessions: List<SessionDataWithSummary>): Float {
        return SessionAverageCalculation.getAverageDuration(sessions)
    }

    /**
     * Below 1 gives white on white, below averageText (72.0) gives light green with black text,
     * and anything else gives green. For example, 65.4 is light green and 72.0 is green.
     * averageText must parse as a float, or toFloat throws.
     */
    private fun applyDurationColors(week: MonthWeekModel, avgTime: Float) {
        if (avgTime < 1f) {
            week.setProgressColor(MonthViewBarColors.WHITE)
            week.setTextColor(MonthViewBarColors.WHITE)
        } else if (avgTime < reportData.averageText!!.toFloat()) {
            week.setProgressColor(MonthViewBarColors.LIGHT_GREEN)
            week.setTextColor(MonthViewBarColors.BLACK)
        } else {
            week.setProgressColor(MonthViewBarColors.GREEN)
            week.setTextColor(MonthViewBarColors.WHITE)
        }
    }

    init {
        reportData.iconResId = R.drawable.icon_reg_badge_time
        reportData.titleResId = R.string.PR_WEEK_VIEW_DURATION_TITLE
        reportData.labelResId = R.string.PR_WEEK_VIEW_PERFORMANCE_LABEL
        reportData.sessionType = ProgressReportSessionType.BRUSHING_TIME
        reportData.count = 120
        // A count of 120 halved is 60, which formatSeconds renders as "1:00".
        reportData.valueText = DurationFormatter.formatSeconds(reportData.count!!.div(2))
        reportData.minValueText = "0:00"
        reportData.averageText = "72.0"
        reportData.unitResId = R.string.DURATION_UNIT
    }

    fun buildReport(data: ArrayList<MonthWeekModel>): ProgressReportState {
        // The setters below act on the objects returned by deepCopy, not on the entries of data.
        val copies = ArrayList<MonthWeekModel>(data.size)
        for (weekModel in data) {
            copies.add(weekModel.deepCopy())
        }
        val listIterator = copies.listIterator()
        while (listIterator.hasNext()) {
            val graphModel = listIterator.next()
            val all = flattenNonZeroSessions(rekeyByDate(graphModel.getSessions()))
            val avgDuration = averageDuration(all)
            graphModel.setValue(avgDuration.toString())
            // toInt truncates the float average, so 65.9 shows as "1:05" while setValue keeps
            // "65.9".
            graphModel.setValueToShow(DurationFormatter.formatSeconds(avgDuration.toInt()))
            applyDurationColors(graphModel, avgDuration)
        }
        reportData.weeks = ArrayList(copies)
        return reportData
    }

    companion object DurationFormatter {
        /**
         * Splits seconds into whole minutes and a remainder padded to two digits. 125 gives
         * "2:05", and 600 gives "10:00" because minutes are not padded.
         */
        fun formatSeconds(seconds: Int): String {
            val totalSeconds = seconds.toLong()
            val mins = TimeUnit.SECONDS.toMinutes(totalSeconds)
            val secs = TimeUnit.SECONDS.toSeconds(totalSeconds) - TimeUnit.MINUTES.toSeconds(mins)
            val builder = StringBuilder()
            builder.append(mins)
            builder.append(":")
            val isLessThanTen = secs < 10
            builder.append(if (isLessThanTen) "0$secs" else secs.toString())
            return builder.toString()
        }
    }
}
