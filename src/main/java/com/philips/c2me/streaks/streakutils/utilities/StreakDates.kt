package com.philips.c2me.streaks.streakutils.utilities

import kotlinx.datetime.DateTimeUnit
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock

/**
 * All day boundaries follow the device's current zone, so a zone change shifts them.
 */
internal fun getSystemTimeZone(): TimeZone {
    return TimeZone.currentSystemDefault()
}

/**
 * Midnight of the same day one month later; Jan 31 clamps to the last day of February.
 */
internal fun startOfNextMonthMillis(millis: Long): Long {
    return Instant.fromEpochMilliseconds(millis)
        .toLocalDateTime(getSystemTimeZone())
        .date
        .plus(1, DateTimeUnit.MONTH)
        .atStartOfDayIn(getSystemTimeZone())
        .toEpochMilliseconds()
}

/**
 * atStartOfDayIn gives the first instant of the day even when a DST change skips midnight.
 */
internal fun startOfDay(instant: Instant): Instant {
    return instant.toLocalDateTime(getSystemTimeZone()).date.atStartOfDayIn(getSystemTimeZone())
}

internal fun startOfDayMillis(millis: Long): Long {
    return startOfDayMillis(Instant.fromEpochMilliseconds(millis))
}

internal fun startOfDayMillis(instant: Instant): Long {
    return startOfDay(instant).toEpochMilliseconds()
}

/**
 * Today's local midnight, not the current time.
 */
internal fun Instant.Companion.currentMillis(): Long {
    return startOfDayMillis(Clock.System.now())
}

/**
 * Compares calendar dates in the system zone, not a 24-hour window.
 */
internal fun isSameDay(millis: Long): Boolean {
    val date1 = Instant.fromEpochMilliseconds(millis).toLocalDateTime(getSystemTimeZone())
    val day1 = date1.dayOfMonth
    val month1 = date1.monthNumber
    val year1 = date1.year
    val date2 = Clock.System.now().toLocalDateTime(getSystemTimeZone())
    val day2 = date2.dayOfMonth
    val month2 = date2.monthNumber
    val year2 = date2.year
    return (day1 == day2) && (month1 == month2) && (year1 == year2)
}

/** The same as startOfDayMillis(this) for callers that chain it on a stored date. */
@JvmName("startOfDayMillisOf")
internal fun Long.startOfDayMillis(): Long = startOfDayMillis(this)

/** The same as startOfNextMonthMillis(this) for callers that chain it on a stored date. */
@JvmName("startOfNextMonthMillisOf")
internal fun Long.startOfNextMonthMillis(): Long = startOfNextMonthMillis(this)

/** Today's local midnight, for callers that hold kotlinx.datetime's Instant. */
internal fun kotlinx.datetime.Instant.Companion.currentMillis(): Long {
    return startOfDayMillis(Clock.System.now())
}

/** Today's local midnight, for callers that hold kotlinx.datetime's Clock. */
internal fun kotlinx.datetime.Clock.Companion.currentMillis(): Long {
    return startOfDayMillis(Clock.System.now())
}
