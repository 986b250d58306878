/*
 * Holds the shared week-view steps for the duration, mouth-map and scrubbing presenters. Each
 * subclass supplies buildSessionViews. mapSessionsByDate pads each day's entries and keys the days
 * by parsed date. The filter and extract helpers flatten that map back into sessions, and
 * setCenterDisplay writes the centre colour and text. Every step works on the single
 * weekViewModel, so each call to a subclass's buildWeekModel overwrites the previous one's fields
 * and returns the same object.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter

import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.SessionEntry
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.SessionType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewModelColors
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import app.elvivik.support.TimeUtils
import calendar.isNotLastDayOfWeek
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TreeMap

abstract class WeekViewPresenter2 {

    /**
     * Created once per presenter; subclass init blocks set its fixed fields before any week is
     * built.
     */
    val weekViewModel: WeekViewItem = WeekViewItem()

    /**
     * Pads the day's entries with grey placeholders at the front so that
     * there are always at least two of them
     */
    private fun padSessions(source: ArrayList<SessionDataWithSummary>?): ArrayList<SessionEntry> {

        val sessions = buildSessionViews(source)

        while (sessions.size < 2)
            // Inserted at index 0, so real sessions stay at the end: one session gives [GREY,
            // session], and null or empty input gives [GREY, GREY]. Placeholders set only
            // sessionType.
            sessions.add(0, SessionEntry().apply {
                sessionType = SessionType.GREY
            })

        return sessions
    }

    abstract fun buildSessionViews(sessions: ArrayList<SessionDataWithSummary>?): ArrayList<SessionEntry>

    fun mapSessionsByDate(data: TreeMap<String, ArrayList<SessionDataWithSummary>>):
            TreeMap<Date, ArrayList<SessionEntry>> {

        // Ordered by Date, so days come out chronologically; two keys that parse to the same Date
        // leave only the later-iterated day.
        val map = TreeMap<Date, ArrayList<SessionEntry>>()

        data.entries.forEach {
            map[TimeUtils.parseDate(it.key)] = padSessions(it.value)
        }

        return map
    }



    fun filterSessionsWithSummary(sessions: TreeMap<Date, ArrayList<SessionEntry>>)
            : List<SessionEntry> = sessions.values.flatten().filter { it.summary != null }

    fun extractSummaries(sessions: TreeMap<Date, ArrayList<SessionEntry>>)
            : List<SessionDataWithSummary> {

        val data = ArrayList<SessionDataWithSummary>()

        sessions.values.flatten().forEach {
            it.summary?.let { summary -> data.add(summary) }
        }

        return data
    }

    fun excludeMouthMapSessions(sessions: List<SessionDataWithSummary>)
            : List<SessionDataWithSummary> = sessions.filter { it.purpose != 3 }

    fun isCurrentWeekDate(
        currentDate: Calendar,
        isCurrentWeek: Boolean
    ) = isCurrentWeek && currentDate.isNotLastDayOfWeek()

    fun setCenterDisplay(color: WeekViewModelColors, centerText: String) {
        weekViewModel.apply {
            this.color = color
            value = centerText
        }
    }
}
