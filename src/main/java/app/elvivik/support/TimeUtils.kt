package app.elvivik.support

import android.content.Context
import android.text.format.DateUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Time helpers of the app.
 *
 * - A timestamp is the backend's text form of an instant, ISO 8601 with milliseconds and the
 *   offset of the zone it was taken in, e.g. "2024-05-01T10:00:00.000+02:00".
 * - A date in the backend's format, and a day key, is "yyyy-MM-dd" in the default zone; day keys
 *   sort in date order.
 * - A time zone is kept as its offset, "GMT+02:00", which TimeZone.getTimeZone reads back.
 * - Collapsed cards and registered events count as recent for one day after their time.
 */
object TimeUtils {
    private const val TIMESTAMP_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    private const val TIMESTAMP_PATTERN_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ssXXX"
    private const val UTC_TIMESTAMP_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private const val DATE_PATTERN = "yyyy-MM-dd"
    private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val RECENT_WINDOW_MILLIS = DateUtils.DAY_IN_MILLIS
    private const val MINUTE_MILLIS = 60_000L

    /** Handle clocks that were never set count from 1970; start times before this are such. */
    private const val REFERENCE_TIME_MILLIS = 946_684_800_000L // 2000-01-01T00:00:00Z

    private val offsetPattern = Regex("([+-])(\\d{2}):?(\\d{2})$")

    // ---- now ----

    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()

    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    @JvmStatic
    fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    /** An association time read from the handle is usable only when it lies before now. */
    @JvmStatic
    fun getMaxAssociationTime(): Long = System.currentTimeMillis()

    @JvmStatic
    fun getReferenceTime(): Long = REFERENCE_TIME_MILLIS

    // ---- backend timestamps ----

    @JvmStatic
    fun formatTimestamp(timeInMillis: Long): String =
        SimpleDateFormat(TIMESTAMP_PATTERN, Locale.US).format(Date(timeInMillis))

    @JvmStatic
    fun currentTimestamp(): String = formatTimestamp(System.currentTimeMillis())

    @JvmStatic
    fun getCurrentTimestamp(): String = currentTimestamp()

    @JvmStatic
    fun getTimestamp(): String = currentTimestamp()

    /**
     * Millis of a backend timestamp, or 0 when it is null or not a timestamp.
     */
    @JvmStatic
    fun parseTimestamp(timestamp: String?): Long {
        timestamp ?: return 0L
        for (pattern in arrayOf(TIMESTAMP_PATTERN, TIMESTAMP_PATTERN_NO_MILLIS)) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(timestamp)!!.time
            } catch (e: ParseException) {
                // tries the next form
            }
        }
        return 0L
    }

    @JvmStatic
    fun parseLastModifiedMillis(lastModified: String?): Long = parseTimestamp(lastModified)

    @JvmStatic
    fun parseModifiedTimestamp(lastModified: String?): Long = parseTimestamp(lastModified)

    /**
     * The backend timestamp of now plus the given days, in UTC ("...Z"), for a query parameter.
     */
    @JvmStatic
    fun formatDaysAgo(days: Int): String {
        val format = SimpleDateFormat(UTC_TIMESTAMP_PATTERN, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(offsetDaysFromNow(days)))
    }

    // ---- time zones ----

    /**
     * The zone of a backend timestamp, from its offset, or null when it has none.
     */
    @JvmStatic
    fun parseTimeZone(timestamp: String?): String? {
        timestamp ?: return null
        if (timestamp.endsWith("Z")) return "GMT+00:00"
        val match = offsetPattern.find(timestamp) ?: return null
        val (sign, hours, minutes) = match.destructured
        return "GMT$sign$hours:$minutes"
    }

    @JvmStatic
    fun getTimeZone(timestamp: String?): String? = parseTimeZone(timestamp)

    @JvmStatic
    fun normalizeTimeZone(timestamp: String?): String? = parseTimeZone(timestamp)

    /** The device's zone as its offset now. */
    @JvmStatic
    fun getTimeZone(): String {
        val offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000
        val sign = if (offsetMinutes < 0) "-" else "+"
        return String.format(Locale.US, "GMT%s%02d:%02d", sign, abs(offsetMinutes) / 60, abs(offsetMinutes) % 60)
    }

    @JvmStatic
    fun getCurrentTimeZone(): String = getTimeZone()

    @JvmStatic
    fun currentTimeZone(): String = getTimeZone()

    @JvmStatic
    val localTimeZone: String
        get() = getTimeZone()

    /**
     * The instant whose wall-clock time in the device's zone is the wall-clock time of the given
     * instant in the given zone. A null zone leaves the time as it is.
     */
    @JvmStatic
    fun toLocalTimestamp(timeInMillis: Long, timeZone: String?): Long {
        timeZone ?: return timeInMillis
        val zoneOffset = TimeZone.getTimeZone(timeZone).getOffset(timeInMillis)
        val localOffset = TimeZone.getDefault().getOffset(timeInMillis)
        return timeInMillis + zoneOffset - localOffset
    }

    /** The day a session brushed at the given time in the given zone counts for in a streak. */
    @JvmStatic
    fun getStreakDay(timeInMillis: Long, timeZone: String?): Long = toLocalTimestamp(timeInMillis, timeZone)

    /**
     * The time of day of the instant in the given zone (the device's zone when null), in the
     * locale's short time form.
     */
    @JvmStatic
    fun covertMilliSecondsToTime(timeInMillis: Long, timeZone: String?): String {
        val format = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
        timeZone?.let { format.timeZone = TimeZone.getTimeZone(it) }
        return format.format(Date(timeInMillis))
    }

    // ---- formatting ----

    @JvmStatic
    fun format(timeInMillis: Long, pattern: String?): String =
        SimpleDateFormat(pattern ?: DATE_PATTERN, Locale.getDefault()).format(Date(timeInMillis))

    @JvmStatic
    fun getFormattedDateTime(timeInMillis: Long, pattern: String): String = format(timeInMillis, pattern)

    @JvmStatic
    fun formatTime(timeInMillis: Long, pattern: String): String = format(timeInMillis, pattern)

    /** Date and time of day, "yyyy-MM-dd HH:mm:ss"; parseTimestampMillis reads it back. */
    @JvmStatic
    fun formatTime(timeInMillis: Long): String =
        SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(Date(timeInMillis))

    @JvmStatic
    fun formatDateTime(timeInMillis: Long): String = formatTime(timeInMillis)

    /**
     * Millis of a time written by formatTime, or 0 when it is null or not such a time.
     */
    @JvmStatic
    fun parseTimestampMillis(time: String?): Long {
        time ?: return 0L
        return try {
            SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).parse(time)!!.time
        } catch (e: ParseException) {
            0L
        }
    }

    /** The date in the locale's medium form. */
    @JvmStatic
    fun formatDate(timeInMillis: Long): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date(timeInMillis))

    @JvmStatic
    fun formatDate(timeInMillis: Long, pattern: String): String = format(timeInMillis, pattern)

    // ---- dates ("yyyy-MM-dd") and day keys ----

    @JvmStatic
    fun getDateInDataCoreFormat(timeInMillis: Long): String =
        SimpleDateFormat(DATE_PATTERN, Locale.US).format(Date(timeInMillis))

    @JvmStatic
    fun getTimeInDataCoreFormat(timeInMillis: Long): String = getDateInDataCoreFormat(timeInMillis)

    @JvmStatic
    fun getCurrentTimeInString(): String = getDateInDataCoreFormat(System.currentTimeMillis())

    @JvmStatic
    fun toDayKey(timeInMillis: Long): String = getDateInDataCoreFormat(timeInMillis)

    @JvmStatic
    fun toDateKey(timeInMillis: Long): String = getDateInDataCoreFormat(timeInMillis)

    /**
     * The start of the day a "yyyy-MM-dd" text names (any text after the date is ignored), or the
     * epoch when it is null or not a date.
     */
    @JvmStatic
    fun parseDate(date: String?): Date {
        date ?: return Date(0)
        return try {
            SimpleDateFormat(DATE_PATTERN, Locale.US).parse(date) ?: Date(0)
        } catch (e: ParseException) {
            Date(0)
        }
    }

    @JvmStatic
    fun parseDateInDataCoreFormat(date: String?): Date = parseDate(date)

    @JvmStatic
    fun parseDateKey(key: String?): Date = parseDate(key)

    @JvmStatic
    fun toDate(date: String?): Date = parseDate(date)

    /** Millis of the start of the given day; month is 1 to 12. */
    @JvmStatic
    fun getTimestamp(year: Int, month: Int, day: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, day)
        return calendar.timeInMillis
    }

    @JvmStatic
    fun toTimestamp(timeInMillis: Long): Long = timeInMillis

    @JvmStatic
    fun toTimeStamp(timeInMillis: Long): Long = timeInMillis

    // ---- calendars ----

    /** The calendar with the locale's first day of the week, for the week views. */
    @JvmStatic
    fun prepareCalendar(calendar: Calendar): Calendar {
        calendar.firstDayOfWeek = Calendar.getInstance(Locale.getDefault()).firstDayOfWeek
        return calendar
    }

    @JvmStatic
    fun toMillis(calendar: Calendar): Long = calendar.timeInMillis

    @JvmStatic
    fun toMillis(date: Date): Long = date.time

    @JvmStatic
    fun startOfDayMillis(calendar: Calendar): Long = startOfDay(calendar.timeInMillis)

    /**
     * Days gone in the current week counting today, 1 to 7, from the locale's first day of the
     * week.
     */
    @JvmStatic
    fun getCurrentDayOfWeek(): Int {
        val calendar = Calendar.getInstance()
        return (calendar.get(Calendar.DAY_OF_WEEK) - calendar.firstDayOfWeek + 7) % 7 + 1
    }

    @JvmStatic
    fun getCurrentDayOfWeekIndex(): Int = getCurrentDayOfWeek()

    // ---- offsets and differences ----

    @JvmStatic
    fun offsetDaysFromNow(days: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, days)
        return calendar.timeInMillis
    }

    @JvmStatic
    fun getTimeWithDayOffset(days: Int): Long = offsetDaysFromNow(days)

    @JvmStatic
    fun pastTimestamp(days: Int): Long = offsetDaysFromNow(days)

    /** Calendar days between the two instants, whichever comes first. */
    @JvmStatic
    fun daysBetween(firstMillis: Long, secondMillis: Long): Int {
        // Rounded, because a day across a daylight saving change is 23 or 25 hours long.
        val days = (startOfDay(secondMillis) - startOfDay(firstMillis)).toDouble() / DateUtils.DAY_IN_MILLIS
        return abs(Math.round(days)).toInt()
    }

    @JvmStatic
    fun daysBetween(first: Date, second: Date): Int = daysBetween(first.time, second.time)

    @JvmStatic
    fun getDaysBetween(firstMillis: Long, secondMillis: Long): Int = daysBetween(firstMillis, secondMillis)

    /** Whole hours from the first instant to the second. */
    @JvmStatic
    fun hoursBetween(firstMillis: Long, secondMillis: Long): Int =
        ((secondMillis - firstMillis) / DateUtils.HOUR_IN_MILLIS).toInt()

    /** Whole minutes from the second instant to the first. */
    @JvmStatic
    fun timeDifference(laterMillis: Long, earlierMillis: Long): Long = (laterMillis - earlierMillis) / MINUTE_MILLIS

    /** 0 when both are on the same calendar day, else negative when the first day is earlier. */
    @JvmStatic
    fun compareDays(first: Date?, second: Date?): Int {
        val firstDay = startOfDay(first?.time ?: 0L)
        val secondDay = startOfDay(second?.time ?: 0L)
        return firstDay.compareTo(secondDay)
    }

    @JvmStatic
    fun isExpired(timeInMillis: Long): Boolean = System.currentTimeMillis() - timeInMillis > RECENT_WINDOW_MILLIS

    @JvmStatic
    fun isRecent(timeInMillis: Long): Boolean = !isExpired(timeInMillis)

    @JvmStatic
    fun isWithinCollapseWindow(timeInMillis: Long): Boolean = isRecent(timeInMillis)

    /** True once the given minutes have passed since the last sync. */
    @JvmStatic
    fun isSyncDue(lastSyncMillis: Long, minutes: Int): Boolean =
        System.currentTimeMillis() - lastSyncMillis >= minutes * MINUTE_MILLIS

    // ---- reminders (each repeats daily or at its interval from the time returned) ----

    @JvmStatic
    fun getNextNotificationTime(): Long = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS

    @JvmStatic
    fun getNextTriggerTime(): Long = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS

    /** A day from now; the caller has just stored now as the reminder time. */
    @JvmStatic
    fun getDpReminderStartTime(context: Context): Long = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS

    @JvmStatic
    fun getSyncReminderStartTime(context: Context, interval: Long): Long = System.currentTimeMillis() + interval

    private fun startOfDay(timeInMillis: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
