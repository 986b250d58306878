/*
 * Turns a week of brushing sessions into duration figures for the week view. buildSessionViews
 * rates each session against 72 seconds and scores it against 120 seconds. buildWeekModel fills
 * sessionsByDate, averages the summaries found there, and passes that average to both the centre
 * text and the ring percent. All results are written into the inherited weekViewModel, whose fixed
 * icon, labels and target are set once in init.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter

import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.SessionEntry
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.SessionType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.Type
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewModelColors
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.utils.SessionAverageCalculation
import com.philips.ohc.sonicpro.R
import java.util.ArrayList
import java.util.Calendar
import java.util.TreeMap
import java.util.concurrent.TimeUnit

class DurationWeekPresenter : WeekViewPresenter2() {

    companion object {
        /**
         * Seconds at or above which a session or weekly average counts as good (green).
         */
        const val GOOD_DURATION = 72
        /**
         * Seconds that count as a full ring (100 percent) and as the divisor for per-session
         * scores.
         */
        const val FULL_DURATION = 120
    }

    init {
        weekViewModel.apply {
            iconRes = R.drawable.icon_duration
            labelRes = R.string.PR_WEEK_VIEW_PERFORMANCE_LABEL
            titleRes = R.string.PR_WEEK_VIEW_DURATION_TITLE
            // Equals GOOD_DURATION as a share of FULL_DURATION: 72 / 120 * 100 = 60.
            defaultPercent = 60f
            // Same value formatDuration gives for GOOD_DURATION: 72 s is 1 minute and 12 seconds.
            target = "1:12"
            unitRes = R.string.PR_DONUT_DURATION_UNIT
            type = Type.Bars
            donutType = DonutType.TIME
        }
    }

    override fun buildSessionViews(sessions: ArrayList<SessionDataWithSummary>?): ArrayList<SessionEntry> {
        val list = ArrayList<SessionEntry>()
        sessions?.forEach { session ->
            list.add(SessionEntry().apply {
                this.index = 0
                summary = session
                sessionType =
                    if (session.duration >= GOOD_DURATION) SessionType.GREEN else SessionType.ORANGE
                // Not capped at 100: 90 s gives 75, 150 s gives 125.
                score =
                    ((session.duration.toFloat() / FULL_DURATION) * 100).toInt()
            })
        }

        return list
    }

    /**
     * Only entries with a summary contribute; the average itself comes from
     * SessionAverageCalculation.
     */
    fun averageDuration(sessions: List<SessionEntry>): Float {
        return SessionAverageCalculation.getAverageDuration(sessions.mapNotNull { it.summary })
    }

    fun buildWeekModel(
        data: TreeMap<String, ArrayList<SessionDataWithSummary>>,
        currentDate: Calendar,
        isCurrentWeek: Boolean
    ): WeekViewItem {
        // Must run first, because the filtering and averaging below read sessionsByDate rather
        // than the input map.
        weekViewModel.sessionsByDate = mapSessionsByDate(data)
        val validSessions = filterSessionsWithSummary(weekViewModel.sessionsByDate)
        val averageDuration = averageDuration(validSessions)
        updateDurationDisplay(currentDate, isCurrentWeek, averageDuration)
        weekViewModel.percent = durationPercent(averageDuration)
        return weekViewModel
    }

    fun formatDuration(durationInSeconds: Int): String {
        val minutes = TimeUnit.SECONDS.toMinutes(durationInSeconds.toLong())
        // Remainder after whole minutes: 75 s gives 1 minute and 15 seconds, shown as "1:15"; 65 s
        // gives "1:05".
        val seconds = TimeUnit.SECONDS.toSeconds(durationInSeconds.toLong()) -
                TimeUnit.MINUTES.toSeconds(minutes)
        //Format the seconds to be two digits
        return "$minutes:${if (seconds < 10) "0" else ""}$seconds"
    }

    /**
     * Capped at 100: an average of 90 s gives 75, and 150 s gives 100.
     */
    fun durationPercent(averageDuration: Float): Float =
        if (averageDuration >= FULL_DURATION)
            100f
        else (averageDuration / FULL_DURATION) * 100


    private fun applyDurationColor(averageDuration: Float, durationText: String) {
        if (averageDuration >= GOOD_DURATION)
            setCenterDisplay(WeekViewModelColors.GREEN, durationText)
        else
            setCenterDisplay(WeekViewModelColors.AMBER, durationText)
    }

    fun updateDurationDisplay(
        currentDate: Calendar,
        isCurrentWeek: Boolean,
        averageDuration: Float
    ) {
        // Shadows the parameter; true only when the caller flags the current week and currentDate
        // is not the last day of the week.
        val isCurrentWeek = isCurrentWeekDate(currentDate, isCurrentWeek)
        // Only an exact zero counts as empty here; in the current week an average of 0.5 s is
        // formatted as "0:00".
        val isEmpty = averageDuration == 0f
        // Fractional seconds are truncated: 72.9 becomes 72.
        val formattedDuration = formatDuration(averageDuration.toInt())
        when {
            isCurrentWeek && isEmpty -> {
                //Current week - no data -> default 0
                setCenterDisplay(WeekViewModelColors.AMBER, "0")
            }
            isCurrentWeek -> {
                //Current week - below 72 seconds -> color amber, otherwise green
                applyDurationColor(averageDuration, formattedDuration)
            }
            // Anything under one second, including zero, shows "0" for a past week rather than a
            // formatted time.
            averageDuration < 1 -> {
                //Previous week - no data -> default 0
                setCenterDisplay(WeekViewModelColors.AMBER, "0")
            }
            averageDuration < GOOD_DURATION -> {
                //Previous week - 1 to 72 seconds -> color amber
                setCenterDisplay(WeekViewModelColors.AMBER, formattedDuration)
            }
            else -> {
                //Previous week - 72 seconds or more -> color green
                setCenterDisplay(WeekViewModelColors.GREEN, formattedDuration)
            }
        }
    }
}
