/*
 * Reads events from the Android calendar provider through the context's content resolver and turns
 * them into EventData with display strings. getEventById queries in order: first the event row,
 * then its first reminder for the alert text, then its calendar for the display name. The last two
 * only fill fields on an event that was found. When no end time is stored it is worked out from
 * the duration column, and start and end then become a localized schedule line. Each query catches
 * SecurityException and logs it, so missing calendar permission yields null, -1 or unfilled fields
 * rather than a crash.
 */
package com.philips.cdp.ohc.tuscany.menu.dpvisit

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.provider.BaseColumns
import android.provider.CalendarContract
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.elvivik.support.TimeUtils

class CalendarEventReader(private val context: Context) {

    /**
     * Passing true for descendants means changes on single event URIs below the events URI also
     * reach the observer.
     */
    fun registerEventObserver(contentObserver: ContentObserver) {
        context.contentResolver.registerContentObserver(
            CalendarContract.Events.CONTENT_URI, true, contentObserver
        )
    }

    /**
     * Passing null does nothing, so callers may pass an observer that was never created.
     */
    fun unregisterEventObserver(contentObserver: ContentObserver?) {
        contentObserver?.let {
            context.contentResolver.unregisterContentObserver(it)
        }
    }

    /**
     * Stays -1 when the cursor is null, returns no row, has no max_id column, or the query throws
     * SecurityException.
     */
    fun getMaxEventId(): Long {
        var maxId = -1L
        try {
            val cursor = context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                arrayOf("MAX(_id) as max_id"),
                null,
                null,
                BaseColumns._ID
            )
            cursor?.use {
                if (it.moveToFirst()) {
                    val idx = it.getColumnIndex("max_id")
                    if (idx != -1) {
                        maxId = it.getLong(idx)
                    }
                }
            }
        } catch (e: SecurityException) {
            TuscanyLog.i("UIModule", "Exception:" + e.message)
        }

        return maxId
    }

    fun getEventById(eventId: String): com.philips.cdp.ohc.tuscany.menu.dpvisit.EventData? {
        val projection = arrayOf(
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.EVENT_TIMEZONE,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.LAST_DATE,
            CalendarContract.Events.RRULE,
            CalendarContract.Events.RDATE,
            CalendarContract.Events.DURATION
        )
        // eventId goes into the SQL text as written, so it must be a numeric id; deleted = 0
        // leaves out rows the provider has marked as deleted.
        val selection = "${CalendarContract.Events._ID} = $eventId AND deleted = 0"

        // loadCalendarName reads column 0, so the display name must stay first in this array.
        val calProjection = arrayOf(
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars._ID
        )
        val calAlertProjection = arrayOf(CalendarContract.Reminders.MINUTES)
        val calAlertSelection = CalendarContract.Reminders.EVENT_ID + " = " + eventId
        // When no event is found, the reminder and calendar lookups are both skipped and null is
        // returned.
        val event = queryEvent(projection, selection)
        event?.let {
            loadAlertMinutes(it, calAlertProjection, calAlertSelection)
            loadCalendarName(it, calProjection)
        }
        return event
    }

    private fun queryEvent(
        calendarEventColumns: Array<String>,
        calendarEventSelection: String
    ): com.philips.cdp.ohc.tuscany.menu.dpvisit.EventData? {
        var eventData: com.philips.cdp.ohc.tuscany.menu.dpvisit.EventData? = null
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                calendarEventColumns,
                calendarEventSelection,
                null,
                null
            )
            // Only the first row is used. Columns 0 to 8 go to the EventData constructor by
            // position and columns 9 to 12 are read below, so reordering the projection changes
            // which field gets which value.
            if ((cursor != null) && (cursor.count > 0)) {
                cursor.moveToFirst()
                eventData =
                    com.philips.cdp.ohc.tuscany.menu.dpvisit.EventData(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8)
                    )
                eventData.lastDate = cursor.getString(9)
                val rrule = cursor.getString(10)
                val rdate = cursor.getString(11)
                val duration = cursor.getString(12)
                TuscanyLog.i(
                    "UIModule",
                    "id=" + eventData.eventId
                            + "title=" + eventData.title
                            + "desc=" + eventData.description
                            + "start=" + eventData.startTime
                            + "end=" + eventData.endTime
                            + "timeZone=" + eventData.eventTimeZone
                            + "location=" + eventData.location
                            + "ScheduleTime=" + eventData.scheduleTime
                            + "CalendarID: " + eventData.calendarId
                            + "lastDate:" + eventData.lastDate
                            + "rrule:" + rrule
                            + "rdate:" + rdate
                            + "duration:" + duration
                )
                // No end time: derive it from the duration column
                if (null == eventData.endTime) {
                    // Strips the first and last character of DURATION and reads the rest as a
                    // number. For example, "P3600S" gives 3600 seconds, which is 3,600,000 ms, and
                    // "P1D" with allDay "1" gives 1 day, which is 86,400,000 ms.
                    val durationVal = duration.substring(1, duration.length - 1)
                    val dur: Long = if (eventData.allDay == "1") {
                        TimeUnit.MILLISECONDS.convert(durationVal.toLong(), TimeUnit.DAYS)
                    } else {
                        TimeUnit.MILLISECONDS.convert(durationVal.toLong(), TimeUnit.SECONDS)
                    }
                    // The derived end is stored as a millisecond string, the same form as
                    // startTime; for example, start "1000" plus 3,600,000 ms gives "3601000".
                    eventData.endTime = (eventData.startTime.toLong() + dur).toString()
                }
                // endTime is non-null here either from DTEND or from the branch above, so the !!
                // holds for every row that reaches this line.
                eventData.scheduleTime =
                    formatEventTimeRange(
                        eventData.startTime.toLong(),
                        eventData.endTime!!.toLong(),
                        eventData.allDay
                    )
            }
        } catch (e: SecurityException) {
            TuscanyLog.i("UIModule", "Exception:" + e.message)
        } finally {
            cursor?.close()
        }
        return eventData
    }

    /**
     * Builds a string of the start's full date in the default locale, the "from" text, the start
     * time, the "to" text and the end time. Only the start's date appears, so for an event that
     * spans two days the end date is not shown. All-day events get the fixed range 12:00 AM to
     * 11:59 PM instead of their real times.
     */
    private fun formatEventTimeRange(
        startTimeMs: Long,
        endTimeMs: Long,
        allday: String
    ): String {
        val dateFormat =
            DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault())
        val startCalendar = Calendar.getInstance().apply {
            timeInMillis = startTimeMs
        }
        val endCalendar = Calendar.getInstance().apply {
            timeInMillis = endTimeMs
        }
        val buffer = StringBuilder(dateFormat.format(startCalendar.time))
        buffer.append(" " + context.getString(R.string.ONBG_QUES_ANS_FROM) + " ")
        if (allday == "1") {
            buffer.append("12:00 AM")
            buffer.append(" " + context.getString(R.string.BRUS_TO) + " ")
            buffer.append("11:59 PM")
        } else {
            buffer.append(TimeUtils.formatTime(startCalendar.timeInMillis))
            buffer.append(" " + context.getString(R.string.BRUS_TO) + " ")
            buffer.append(TimeUtils.formatTime(endCalendar.timeInMillis))
        }
        return buffer.toString()
    }

    /**
     * Only the first reminder row is read. An event with no reminders, or a null eventData, leaves
     * alert unchanged.
     */
    private fun loadAlertMinutes(
        eventData: com.philips.cdp.ohc.tuscany.menu.dpvisit.EventData?,
        calendarAlertColumn: Array<String>,
        calendarAlertSelection: String
    ) {
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                CalendarContract.Reminders.CONTENT_URI,
                calendarAlertColumn,
                calendarAlertSelection,
                null,
                null
            )
            if ((cursor != null) && (cursor.count > 0)) {
                if (eventData != null) {
                    cursor.moveToFirst()
                    eventData.alert = formatAlertTime(cursor.getString(0))
                    TuscanyLog.i("UIModule", "Alert: =" + eventData.alert)
                }
            }
        } catch (e: SecurityException) {
            TuscanyLog.i("UIModule", "Exception" + e.message)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Picks the largest unit by integer division, so parts are dropped. For example, 45 gives
     * minutes, 90 gives 1 hour, 2880 gives 48 hours and so 2 days, and 20160 gives 336 hours, 14
     * days and so 2 weeks. A value such as 100 shows as 1 hour.
     */
    private fun formatAlertTime(alertTimeInMinutes: String): String {
        val time = alertTimeInMinutes.toInt()
        val formatTime: String = if (time < 60) {
            formatMinutesBefore(time)
        } else {
            formatAlertHours(time)
        }
        return formatTime
    }

    /**
     * Takes minutes; for example, 1439 minutes gives 23 hours, which still counts as hours.
     */
    private fun formatAlertHours(alertTime: Int): String {
        val hTime = alertTime / 60
        val stringHours: String = if (hTime < 24) {
            formatHoursBefore(hTime)
        } else {
            formatAlertDays(hTime)
        }
        return stringHours
    }

    /**
     * Takes hours, not minutes; 7 or more days are shown in whole weeks, so 13 days shows as 1
     * week.
     */
    private fun formatAlertDays(alertTime: Int): String {
        val dTime = alertTime / 24
        val stringDays: String = if (dTime < 7) {
            formatDaysBefore(dTime)
        } else {
            formatWeeksBefore(dTime / 7)
        }
        return stringDays
    }

    /**
     * Exactly 1 picks the singular string; every other count picks the plural, and the count fills
     * its format argument.
     */
    private fun formatWeeksBefore(alertWeekTime: Int): String {
        val formatWeek =
            if (alertWeekTime == 1) R.string.DP_APNT_WEEK_BEFORE else R.string.DP_APNT_WEEKS_BEFORE
        return context.getString(formatWeek, alertWeekTime)
    }

    /**
     * Uses the same singular/plural choice as the hour and week helpers, but formats with
     * String.format in the default locale.
     */
    private fun formatDaysBefore(alertDayTime: Int): String {
        val formatRes =
            if (alertDayTime == 1) context.getString(R.string.DP_APNT_DAY_BEFORE) else context.getString(
                R.string.DP_APNT_DAYS_BEFORE
            )
        return String.format(formatRes, alertDayTime)
    }

    private fun formatHoursBefore(alertHourTime: Int): String {
        val formatRes =
            if (alertHourTime == 1) R.string.DP_APNT_HOUR_BEFORE else R.string.DP_APNT_HOURS_BEFORE
        return context.getString(formatRes, alertHourTime)
    }

    private fun formatMinutesBefore(alertMinTime: Int): String {
        // Zero minutes gives a fixed string with no number in it.
        if (alertMinTime == 0) {
            return context.getString(R.string.GOAL_TIME_EVENT)
        }
        val minText = context.getString(R.string.DP_APNT_MINUTES_BEFORE)
        return java.lang.String.format(minText, alertMinTime)
    }

    private fun loadCalendarName(
        eventData: com.philips.cdp.ohc.tuscany.menu.dpvisit.EventData,
        calendarColumn: Array<String>
    ) {
        var cursor: Cursor? = null
        try {
            // calendarId comes from column 8 of the event query; when no calendar matches,
            // calendarName is left unchanged.
            val calendarSelection = "_id = " + eventData.calendarId
            cursor = context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI, calendarColumn, calendarSelection, null, null
            )
            if ((cursor != null) && (cursor.count > 0)) {
                cursor.moveToFirst()
                eventData.calendarName = cursor.getString(0)
            }
        } catch (e: SecurityException) {
            TuscanyLog.i("UIModule", "Exception" + e.message)
        } finally {
            cursor?.close()
        }
    }
}
