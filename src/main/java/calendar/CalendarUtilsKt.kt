/*
 * Calendar extensions for millisecond conversion, week checks and day arithmetic. The plus, minus
 * and set functions change the receiver and return it, so calls can be chained. Conversions and
 * the current-date lookup are delegated to TimeUtils and DateHelper.
 */
package calendar

import app.elvivik.support.DateHelper
import app.elvivik.support.TimeUtils
import java.util.Calendar
import java.util.Date

fun Calendar.toMillis(): Long {
    return TimeUtils.toMillis(time)
}

fun Calendar.startOfDayMillis(): Long {
    return TimeUtils.startOfDayMillis(this)
}

/**
 * For example, with Monday (2) as the first day, the last day is 2 − 1 = 1, which is Sunday. A
 * Sunday start would give 0, which is not a valid day, so Saturday is checked directly instead.
 */
fun Calendar.isNotLastDayOfWeek() =
    if (firstDayOfWeek == Calendar.SUNDAY) {
        get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
    } else {
        get(Calendar.DAY_OF_WEEK) != firstDayOfWeek - 1
    }

/**
 * Week numbers are compared together with the week-based year, so late December days numbered
 * week 1 count together with early January.
 */
fun Calendar.isInCurrentWeek(): Boolean {
    val currentCalendar = with(DateHelper) { Calendar.getInstance().asCalendar() }
    // Both calendars use their own week settings, so receivers with a different first day or
    // locale may number weeks differently.
    val currentWeek = currentCalendar.get(Calendar.WEEK_OF_YEAR)
    val currentYear = currentCalendar.weekYear
    val anyDateWeek = this.get(Calendar.WEEK_OF_YEAR)
    val anyDateYear = this.weekYear
    return currentWeek == anyDateWeek
            && currentYear == anyDateYear
}

/**
 * Calendar.add carries across month and year boundaries. For example, 2 days before the 1st gives
 * the second-to-last day of the previous month.
 */
fun Calendar.minusDays(number: Int): Calendar {
    add(Calendar.DAY_OF_MONTH, -1 * number)
    return this
}

fun Calendar.setDate(date: Date): Calendar {
    // Only the instant is copied. The receiver's time zone and week settings stay the same.
    timeInMillis = date.time
    return this
}

fun Calendar.plusDays(number: Int): Calendar {
    add(Calendar.DAY_OF_MONTH, number)
    return this
}
