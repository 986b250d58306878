package app.insurance

import app.elvivik.support.TimeUtils
import calendar.minusDays
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils2 {
fun getDateRange(): Pair<Date, Date> {
    // The range start is taken from the same calendar after it was moved one day ahead
    val calendar = Calendar.getInstance()
    // The range end is this moment tomorrow, and the start is five days before today at the same
    // time of day.
    calendar.add(Calendar.DATE, 1)
    val today = calendar.time
    calendar.minusDays(6)
    val sixDaysBack = calendar.time
    return sixDaysBack to today
}

fun getTimeOfDay(): TimeOfDay {
    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    return when (hour) {
        in 0..11 -> TimeOfDay.Morning
        in 12..17 -> TimeOfDay.Afternoon
        in 18..23 -> TimeOfDay.Evening
        else -> TimeOfDay.Night
    }
}

/**
 * If either value is null the result is 0, which callers cannot tell apart from a same-day
 * difference.
 */
fun getDiffInDaysLong(startDate: Long?, endDate: Long?): Int {
    TuscanyLog.v("getDiffInDays", "getDiffInDays long ${startDate} ${endDate}")
    if (startDate != null && endDate != null) {
        val newStartDate = TimeUtils.getTimeInDataCoreFormat(startDate)
        val newEndDate = TimeUtils.getTimeInDataCoreFormat(endDate)
        return getDiffInDays(newStartDate, newEndDate)
    }
    return 0
}

fun getDiffInDays(startDate: String, endDate: String): Int {
    TuscanyLog.v("getDiffInDays", "getDiffInDays string ${startDate} ${endDate}")
    // Both strings must be in yyyy-MM-dd form; parse throws ParseException otherwise.
    val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    df.timeZone = TimeZone.getTimeZone("UTC")
    val diffInMillisec: Long?
    val d1 = df.parse(startDate)
    val d2 = df.parse(endDate)
    diffInMillisec = d1?.time?.let { d2?.time?.minus(it) }
    // 86400000 milliseconds in a day
    val diffInDays: Int? = diffInMillisec?.div(86400000)?.toInt()
    return diffInDays!!
}

fun isToday(date: String): Boolean {
    val today = TimeUtils.getCurrentTimeInString()
    // True only when both strings parse to the same day.
    return getDiffInDays(date, today) == 0
}

/**
 * True when the timestamp falls on one of the last [days] calendar days, today included; 1 means
 * today only. A timestamp of -1 (never stored) or in the future is false.
 */
fun isToDay(timestamp: Long, days: Int): Boolean {
    if (timestamp < 0) return false
    val calendar = Calendar.getInstance()
    val now = calendar.timeInMillis
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    calendar.add(Calendar.DAY_OF_YEAR, -(days - 1))
    return timestamp in calendar.timeInMillis..now
}
}
