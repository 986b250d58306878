/*
 * Holds a report's date with its calendar and coverage types, renders it as day of month, and
 * checks whether it falls on today.
 */
package app.progress.state

import app.elvivik.support.DateHelper
import app.ui.DisplayFormatter
import com.philips.cdp.ohc.tuscany.regular_use.month.models.CalendarType
import com.philips.cdp.ohc.utility.datamodel.model.utils.SessionsCoverageType
import java.util.Calendar
import java.util.Date

class ReportDateState {
    var date: Date? = null
    var calendarType: CalendarType = CalendarType.EMPTY
    var coverageType: SessionsCoverageType = SessionsCoverageType.DEFAULT
    var fallbackText: String = ""

    fun getFormattedDate(): String? =
        if (date == null) fallbackText else DisplayFormatter.formatDateTime(date!!.time, "d")

    /**
     * False when no date is set; otherwise compares the day of year and year of now against the
     * date.
     */
    fun isSameDay(): Boolean {
        if (date == null) return false
        val now = with(DateHelper) { Calendar.getInstance().asCalendar() }.time
        return DateHelper.isSameDay(now.time, date!!.time)
    }
}
