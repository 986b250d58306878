/*
 * Builds the brushing-frequency donut item for the week view. The init block sets the fixed fields
 * of the inherited weekViewModel. buildFrequencyItem then fills the data fields in a set order:
 * sessions grouped by date, an average frequency from SessionAverageCalculation, the center text
 * and color, and the ring percent. All results are written into that one shared model, so one
 * presenter instance holds the state of one item.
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
import java.math.BigDecimal
import java.util.Calendar
import java.util.TreeMap
import app.elvivik.support.TimeUtils

internal class FrequencyPresenter : WeekViewPresenter2() {

    init {
        weekViewModel.apply {
            iconRes = 2131230978
            titleRes = R.string.BRUSHING_FREQUENCY
            labelRes = R.string.PR_WEEK_VIEW_PERFORMANCE_LABEL
            // The target text "1.4" matches the 1.4 threshold that the label methods use to choose
            // GREEN over AMBER.
            target = "1.4"
            // Equals percentOfTarget(1.4): 1.4 / 2 * 100 = 70.
            defaultPercent = 70.0f
            unitRes = R.string.PR_DONUT_FREQUENCY_UNIT
            type = Type.Dots
            donutType = DonutType.FREQUENCY
        }
    }

    private fun computeAverageFrequency(
        weekSessions: TreeMap<String, ArrayList<SessionDataWithSummary>>,
        dayOfTheWeek: Int
    ): Float {
        return SessionAverageCalculation.getAverageFrequency(weekSessions, dayOfTheWeek)
    }

    /*
    * Donut Percentage of Frequency Ring
    *
    * */
    private fun percentOfTarget(avgFrequency: Float): Float {
        var percent: Float

        // The ring counts 2.0 as full, so any larger average is capped at 100.
        if (avgFrequency >= 2.0f) {
            return 100.0f
        }

        // Example: an average of 1.0 gives 1.0 / 2 * 100 = 50.
        percent = (avgFrequency / 2) * 100

        return percent
    }

    /**
     * To update the value inside Frequency donut
     *
     * @param lastDate              current date
     * @param currentWeek           to check current week or full week
     * @param avgFrequency          average frequency value
     */
    private fun updateFrequencyLabel(
        lastDate: Calendar,
        currentWeek: Boolean,
        avgFrequency: Float
    ) {
        // The day check passes through the shared isCurrentWeekDate helper; in both branches
        // below, a given average gets the same color and text.
        val isToday = isCurrentWeekDate(lastDate, currentWeek)
        val emptyData = avgFrequency == 0f
        // The BigDecimal is built from the float's string form and trailing zeros are stripped, so
        // 2.0f shows as "2" and 1.5f as "1.5".
        val bd = BigDecimal(avgFrequency.toString())
        val purifiedFrequencyScores = bd.stripTrailingZeros().toPlainString()

        if (isToday) {
            if (emptyData) {
                setCenterDisplay(WeekViewModelColors.AMBER, "0")
                return
            }
            setColorAndValue(avgFrequency, purifiedFrequencyScores)
            return
        }

        if (avgFrequency == 0f) {
            setCenterDisplay(WeekViewModelColors.AMBER, "0")
            return
        }
        // The 1.4 boundary is inclusive for GREEN: 1.39 is AMBER and 1.4 is GREEN.
        if (avgFrequency < 1.4f) {
            setCenterDisplay(WeekViewModelColors.AMBER, purifiedFrequencyScores)
        } else {
            setCenterDisplay(WeekViewModelColors.GREEN, purifiedFrequencyScores)
        }
    }

    private fun setColorAndValue(
        avgFrequency: Float,
        purifiedFrequencyScores: String
    ) {
        if (avgFrequency >= 1.4f) {
            setCenterDisplay(WeekViewModelColors.GREEN, purifiedFrequencyScores)
        } else {
            setCenterDisplay(WeekViewModelColors.AMBER, purifiedFrequencyScores)
        }
    }

    /*
    * To get individual session details
    * */
    override fun buildSessionViews(sessions: ArrayList<SessionDataWithSummary>?): ArrayList<SessionEntry> {
        // A null list yields an empty result. Otherwise every session becomes a GREEN entry with
        // score 100 and index 0, whatever its data.
        val sessionModels = ArrayList<SessionEntry>()

        // Add all day's sessions
        sessions?.let {
            for (session in sessions) {

                // Update Display model
                // With Array of entry objects
                // Each entry object contains sessionType
                val entry = SessionEntry().apply {
                    index = 0
                    summary = session
                    sessionType = SessionType.GREEN
                    score = 100
                }
                sessionModels.add(entry)
            }
        }

        return sessionModels
    }

    /**
     * Builds the frequency donut item
     *
     * @param data                  All Day's session details
     * @param currentDate           Current Date
     * @param isCurrentWeek         Check current week or full week
     *
     * @return                      WeekViewModel having its updated value
     */
    fun buildFrequencyItem(
        data: TreeMap<String, ArrayList<SessionDataWithSummary>>,
        currentDate: Calendar,
        isCurrentWeek: Boolean
    ): WeekViewItem {

        // The date-grouped sessions are stored first. The average below reads the raw string-keyed
        // data, not this map.
        weekViewModel.sessionsByDate = mapSessionsByDate(data)
        // For the current week, the day count is today's day of the week from TimeUtils. Otherwise
        // it is the number of date keys in data. Either way, it goes to the average calculation as
        // dayOfTheWeek.
        val dayOfTheWeek =
            if (isCurrentWeek) TimeUtils.getCurrentDayOfWeek()
            else data.size
        val avgFrequency = computeAverageFrequency(data, dayOfTheWeek)

        // Update label day and value
        updateFrequencyLabel(currentDate, isCurrentWeek, avgFrequency)

        // Update donut percent value
        weekViewModel.percent = percentOfTarget(avgFrequency)

        return weekViewModel
    }
}
