/*
 * Builds a brushing-frequency report from weekly bar models. Each week is deep-copied, and its
 * average daily frequency is computed from the string-keyed session map over a given number of
 * days. That average is then formatted and colored against the 1.4 reference. The header is fixed
 * in init, and each call stores its weeks in the one shared ProgressReportState and returns it.
 */
package progressreport

import app.elvivik.support.TimeUtils
import app.progress.state.ProgressReportState
import app.ui.DisplayFormatter
import calendar.isInCurrentWeek
import calendar.setDate
import com.philips.cdp.ohc.tuscany.regular_use.models.ProgressReportSessionType
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthViewBarColors
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthWeekModel
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.utils.SessionAverageCalculation
import com.philips.ohc.sonicpro.R
import java.util.Calendar
import java.util.TreeMap

class BrushingFrequencyReport : SessionFilter() {

    private val reportData = ProgressReportState()

    private fun averageFrequency(sessions: TreeMap<String, ArrayList<SessionDataWithSummary>>, dayOfTheWeek: Int): Float {
        return SessionAverageCalculation.getAverageFrequency(sessions, dayOfTheWeek)
    }

    private fun formatFrequency(avgFrequency: Float): String {
        // A value equal to count (2) or to half of it (1) becomes an Int, so it prints as "2" or
        // "1" rather than "2.0". Any other value, such as 1.5, keeps its fraction before
        // DisplayFormatter formats it.
        val asNumber: Number = if (avgFrequency == reportData.count?.toFloat()) {
            avgFrequency.toInt()
        } else if (avgFrequency == reportData.count?.div(2)?.toFloat()) {
            avgFrequency.toInt()
        } else {
            avgFrequency
        }
        return DisplayFormatter.formatNumber(asNumber.toString())
    }

    private fun applyFrequencyColors(week: MonthWeekModel, avgFrequency: Float) {
        // Only an exact 0 is white. 0.5 is light green because it is below 1.4, and 1.4 or more is
        // green.
        if (avgFrequency == 0.0f) {
            week.setProgressColor(MonthViewBarColors.WHITE)
            week.setTextColor(MonthViewBarColors.WHITE)
        } else if (avgFrequency < reportData.averageText!!.toFloat()) {
            week.setProgressColor(MonthViewBarColors.LIGHT_GREEN)
            week.setTextColor(MonthViewBarColors.BLACK)
        } else {
            week.setProgressColor(MonthViewBarColors.GREEN)
            week.setTextColor(MonthViewBarColors.WHITE)
        }
    }

    init {
        reportData.iconResId = R.drawable.icon_reg_badge_brush
        reportData.titleResId = R.string.BRUSHING_FREQUENCY
        reportData.labelResId = R.string.PR_WEEK_VIEW_PERFORMANCE_LABEL
        reportData.sessionType = ProgressReportSessionType.BRUSHING_DAILY
        reportData.count = 2
        // A count of 2 halved gives 1, so valueText is "1".
        reportData.valueText = reportData.count?.div(2).toString()
        reportData.minValueText = "0"
        reportData.averageText = "1.4"
        reportData.unitResId = R.string.PR_MONTHLY_FREQUENCY_UNIT
    }

    fun buildReport(data: ArrayList<MonthWeekModel>): ProgressReportState {
        val copies = ArrayList<MonthWeekModel>(data.size)
        for (weekModel in data) {
            copies.add(weekModel.deepCopy())
        }
        // This is the number of days used for averaging, starting at 7 for a full week. When a
        // week's end date falls in the current week, it becomes the current day index, and that
        // value carries over to every later week in the list.
        var dayOfTheWeek = 7
        val listIterator = copies.listIterator()
        while (listIterator.hasNext()) {
            val graphModel = listIterator.next()
            val cal = Calendar.getInstance().setDate(graphModel.getWeekEnd()).isInCurrentWeek()
            if (cal) {
                dayOfTheWeek = TimeUtils.getCurrentDayOfWeekIndex()
            }
            val avgFrequency = averageFrequency(graphModel.getSessions(), dayOfTheWeek)
            graphModel.setValue(avgFrequency.toString())
            graphModel.setValueToShow(formatFrequency(avgFrequency))
            applyFrequencyColors(graphModel, avgFrequency)
        }
        reportData.weeks = ArrayList(copies)
        return reportData
    }
}
