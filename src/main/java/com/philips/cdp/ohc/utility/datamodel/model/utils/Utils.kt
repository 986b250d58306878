/*
 * Date helpers and a decimal rounding extension used by the session averages.
 */
package com.philips.cdp.ohc.utility.datamodel.model.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object Utils {
    /**
     * 86,400,000 ms; date shifts below add or subtract this fixed span.
     */
    const val DELTA_ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * Mutates the receiver calendar and returns the midnight of that day in the calendar's own
     * time zone.
     */
    fun Calendar.clearTimeComponent(time: Long): Long {
        setTimeInMillis(time)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        set(Calendar.HOUR_OF_DAY, 0)
        return getTimeInMillis()
    }

    /** The same for callers that pass the calendar in. */
    @JvmName("clearTimeComponentOf")
    fun clearTimeComponent(calendar: Calendar, time: Long): Long = calendar.clearTimeComponent(time)

    /**
     * Builds a parenthesised, comma-separated list of three quoted dd-MM-yyyy dates in the default
     * time zone: the day before, the given day and the day after.
     */
    fun getPreviousAndNextDatesInRange(timeInMilliseconds: Long): String {
        val dateFormatter = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        return "(\"${dateFormatter.format(timeInMilliseconds - DELTA_ONE_DAY_IN_MILLIS)}\", " +
                "\"${dateFormatter.format(timeInMilliseconds)}\", " +
                "\"${dateFormatter.format(timeInMilliseconds + DELTA_ONE_DAY_IN_MILLIS)}\")"
    }

    /**
     * Compares only the two-digit day of the month. The session timestamp is formatted in
     * sessionTimeZone when one is given, and startOfDay is always formatted in the default zone.
     */
    fun isSameDay(startOfDay: Long, sessionTimeStamp: Long, sessionTimeZone: String?): Boolean {
        val dateFormatter = SimpleDateFormat("dd", Locale.US)
        sessionTimeZone?.run {
            dateFormatter.timeZone = TimeZone.getTimeZone(sessionTimeZone)
        }
        return dateFormatter.format(sessionTimeStamp) == SimpleDateFormat("dd", Locale.US).format(startOfDay)
    }

    /**
     * Converts through the float's decimal text so BigDecimal rounds the digits as printed, half
     * up. For example, 2.345f becomes "2.345", then 2.35.
     */
    fun Float.round(decimalPlace: Int): Float {
        var valueInDecimal = BigDecimal(this.toString())
        valueInDecimal = valueInDecimal.setScale(decimalPlace, RoundingMode.HALF_UP)
        return valueInDecimal.toFloat()
    }
}
