/*
 * Lays out the cells of a month calendar as one flat list. The list holds seven weekday headers,
 * then one empty cell for each weekday before the month's first day, then one date cell per day.
 * Each date cell gets a coverage value computed from the sessions stored under that day's date
 * key. Headers, blanks and dates are appended in that order.
 */
package progressreport

import app.elvivik.support.DateHelper
import app.elvivik.support.TimeUtils
import app.progress.state.ReportDateState
import com.philips.cdp.ohc.tuscany.regular_use.month.models.CalendarType
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.utils.SessionAverageCalculation
import java.util.Calendar
import java.util.Date
import java.util.TreeMap

class MonthCalendarBuilder {

    // Calendar field 7 is DAY_OF_WEEK; after Saturday the header wraps back to Sunday
    private fun buildWeekHeaders(): ArrayList<ReportDateState> {
        val weekHeaders = ArrayList<ReportDateState>()
        val cal = Calendar.getInstance()
        // Starting at the locale's first day of the week keeps the header order aligned with
        // firstDayOffset, which measures from the same day.
        cal[7] = cal.firstDayOfWeek
        for (i in 0..6) {
            val monthModel = ReportDateState()
            // Only the weekday name is formatted, so moving the date backwards on the wrap does
            // not change the labels.
            monthModel.fallbackText = TimeUtils.getFormattedDateTime(cal.timeInMillis, "EEEEE")
            monthModel.calendarType = CalendarType.HEADER
            weekHeaders.add(monthModel)
            if (cal[7] == 7) {
                cal[7] = 1
            } else {
                cal.add(7, 1)
            }
        }
        return weekHeaders
    }

    private fun buildDateCells(startDate: Date): ArrayList<ReportDateState> {
        val dateModels = ArrayList<ReportDateState>()
        val calendar = with(DateHelper) { Calendar.getInstance().asCalendar() }
        calendar.time = startDate
        // Field 5 is the day of the month, so this is the length of startDate's month. Cells are
        // counted from startDate itself, so startDate is expected to be the first of the month.
        val daysInMonth = calendar.getActualMaximum(5)
        for (i in 0 until daysInMonth) {
            val dateState = ReportDateState()
            dateState.date = calendar.time
            dateState.calendarType = CalendarType.DATE
            dateModels.add(dateState)
            calendar.add(5, 1)
        }
        return dateModels
    }

    private fun buildLeadingEmptyCells(firstDayOfMonth: Date): ArrayList<ReportDateState> {
        val emptyCells = ArrayList<ReportDateState>()
        for (i in 0 until firstDayOffset(firstDayOfMonth)) {
            val state = ReportDateState()
            state.calendarType = CalendarType.EMPTY
            emptyCells.add(state)
        }
        return emptyCells
    }

    // Number of days between the locale's first day of week and the given date's weekday
    private fun firstDayOffset(firstDayOfMonth: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = firstDayOfMonth
        val dayOfWeek = calendar[7]
        val firstDayOfWeek = calendar.firstDayOfWeek
        // With Sunday as the first day (1) and a month starting on Wednesday (4), the offset is 3.
        // With Monday first (2) and a Sunday start (1), it is 7 - 1 = 6. The result is always 0 to
        // 6.
        return if (dayOfWeek >= firstDayOfWeek) {
            dayOfWeek - firstDayOfWeek
        } else {
            7 - (firstDayOfWeek - dayOfWeek)
        }
    }

    private fun fillCoverage(dateModels: ArrayList<ReportDateState>, sessions: TreeMap<String, ArrayList<SessionDataWithSummary>>): ArrayList<ReportDateState> {
        for (model in dateModels) {
            // Every cell from buildDateCells has its date set, so this assertion holds for that
            // input. A day with no sessions looks up a null list.
            val date = model.date!!
            val sessionList = sessions[TimeUtils.toDateKey(date.time)]
            model.coverageType = SessionAverageCalculation.getPercentageOfGoodCoverageSessions(sessionList)
        }
        return dateModels
    }

    fun buildMonthModels(startDate: Date, sessions: TreeMap<String, ArrayList<SessionDataWithSummary>>): ArrayList<ReportDateState> {
        val monthModels = ArrayList<ReportDateState>()
        monthModels.addAll(buildWeekHeaders())
        monthModels.addAll(buildLeadingEmptyCells(startDate))
        monthModels.addAll(fillCoverage(buildDateCells(startDate), sessions))
        return monthModels
    }
}
