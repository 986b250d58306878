/*
 * Turns a list of week models into a pressure progress report. For each week it filters the
 * sessions and fills in a pressure score for sessions without IMU data. It then counts
 * good-pressure sessions and writes that count and the bar colours onto the week. The weeks are
 * set on one ProgressReportState that the builder keeps and returns, and whose other fields are
 * fixed when the builder is created.
 */
package progressreport

import app.elvivik.support.PressureScoreCalculator
import app.progress.state.ProgressReportState
import com.philips.cdp.ohc.tuscany.regular_use.models.ProgressReportSessionType
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthViewBarColors
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthWeekModel
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.utils.SessionAverageCalculation
import com.philips.ohc.sonicpro.R

class MonthWeekReportBuilder : SessionFilter() {

    /**
     * Created once per builder, so each buildReport call replaces weeks on this same object and
     * returns it. valueText is count divided by 2, giving "7" for 14.
     */
    private val report =
        ProgressReportState().apply {
            iconResId = 2131232291
            titleResId = R.string.REPORT_IDEAL_PRESSURE
            labelResId = 0
            sessionType = ProgressReportSessionType.RIGHT_PRESSURE
            count = 14
            valueText = (count?.div(2))!!.toString()
            minValueText = "0"
            averageText = "12"
            unitResId = R.string.SESSIONS
        }

    fun buildReport(data: ArrayList<MonthWeekModel>): ProgressReportState {
        // The loop below mutates the deepCopy results, not the models passed in.
        val stateWeekList = data.map { it.deepCopy() }
        for (week in stateWeekList) {
            val sessions =
                withoutManualSessions(flattenNonZeroSessions(rekeyByDate(week.sessions)))
            sessions.forEach(::computeAveragePressure)
            // Only the first value of the pair is used, as the good-pressure count for the text
            // and colours.
            val counts = countGoodBadPressure(sessions)
            week.apply {
                value = counts.first.toString()
                valueToShow = counts.first.toString()
                applyWeekColors(this, counts.first)
            }
        }

        report.apply {
            weeks = ArrayList(stateWeekList)
        }

        return report
    }

    /**
     * Sessions with IMU data keep their existing pressureAvg; the others get a score computed from
     * pressure count, duration and purpose.
     */
    private fun computeAveragePressure(dataWithSummary: SessionDataWithSummary) {
        if (!dataWithSummary.sessionHasIMUData()) {
            dataWithSummary.pressureAvg =
                PressureScoreCalculator.calculateScore(
                    dataWithSummary.pressureCount,
                    dataWithSummary.duration,
                    dataWithSummary.purpose,
                )
        }
    }

    private fun countGoodBadPressure(sessions: List<SessionDataWithSummary>): Pair<Int, Int> =
        SessionAverageCalculation.getGoodBadPressureCount(sessions)

    private fun applyWeekColors(
        week: MonthWeekModel,
        goodPressureCount: Int,
    ): MonthWeekModel =
        when {
            // A count of 0 gives white bar and text, 1 to 11 gives light green with black text,
            // and 12 or more gives green with white text; for example, 5 good sessions give light
            // green.
            goodPressureCount == 0 -> {
                week.apply {
                    progressColor = MonthViewBarColors.WHITE
                    textColor = MonthViewBarColors.WHITE
                }
            }

            goodPressureCount < 12 -> {
                week.apply {
                    progressColor = MonthViewBarColors.LIGHT_GREEN
                    textColor = MonthViewBarColors.BLACK
                }
            }

            else -> {
                week.apply {
                    progressColor = MonthViewBarColors.GREEN
                    textColor = MonthViewBarColors.WHITE
                }
            }
        }

    companion object {
        const val SESSION_LIMIT = 8
    }
}
