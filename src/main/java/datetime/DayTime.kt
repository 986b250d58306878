package datetime

import java.util.Calendar

/**
 * Midnight, in the device's time zone, of the day that contains the given instant.
 */
fun getDayStartMillis(timeInMillis: Long): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timeInMillis
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

/**
 * The days of the current week elapsed so far, today included: 1 on the locale's first day of the
 * week up to 7 on its last.
 */
fun currentWeekDayCount(): Int {
    val calendar = Calendar.getInstance()
    return (calendar.get(Calendar.DAY_OF_WEEK) - calendar.firstDayOfWeek + 7) % 7 + 1
}
