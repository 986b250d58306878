package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter

import androidx.annotation.VisibleForTesting
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.SessionEntry
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.SessionType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.Type
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewModelColors
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.utils.SessionAverageCalculation
import com.philips.ohc.sonicpro.R
import java.util.Calendar
import java.util.TreeMap

/*
*
* Pressure : - Summary sessions
*
* Provide update display task
* To generate display model for each session
*
* */
internal class PressurePresenter : WeekViewPresenter2() {

    init {
        weekViewModel.apply {
            iconRes = 2131232291
            titleRes = R.string.REPORT_IDEAL_PRESSURE
            target = "12"
            // With the cap at 14, 12 gives 1200 / 14 = 85 in integer division, so the default is
            // 85.0.
            defaultPercent = percentOfTarget(12)
            unitRes = R.string.SESSIONS
            type = Type.Dots
            donutType = DonutType.PRESSURE
        }
    }

    private fun countGoodBadPressure(
        sessions: List<SessionDataWithSummary>
    ): Pair<Int, Int> {
        return SessionAverageCalculation.getGoodBadPressureCount(sessions)
    }

    /**
     * Finding percentage of donut
     * Using good pressure values
     */
    private fun percentOfTarget(value: Int): Float {
        if (value >= 14) {
            return 100.0f
        }
        // Integer division truncates before the conversion to float, e.g. 5 gives 500 / 14 = 35,
        // not 35.7.
        return (100 * value / 14).toFloat()
    }

    /*
    * Checks the average pressure of the good sessions
    * against the 0.85 threshold
    * */
    private fun isPressureGood(goodPressureCount: Int, total: Int): Boolean {
        val percent = SessionAverageCalculation.getAveragePressure(goodPressureCount, total)
        // Same 0.85 as the default percent of 12 out of 14, compared against the value from
        // getAveragePressure.
        return percent >= 0.85f
    }

    /*
*
* cons:
* It only brings session objects
* To returns Display model
*
* */
    override fun buildSessionViews(
        sessions: ArrayList<SessionDataWithSummary>?
    ): ArrayList<SessionEntry> {

        val sessionModels = ArrayList<SessionEntry>()

        // Updating sessions only
        sessions?.let {
            for (session in sessions) {

                // Update Display model
                // With Array of entry objects
                // Each entry object contains sessionType
                val entry = SessionEntry().apply {
                    index = 0
                    summary = session
                    // Purpose 3 sessions get no colour here and stay GREY. All others are ORANGE
                    // if pressure was applied, else GREEN.
                    if (session.purpose != 3) {
                        if (session.hasAppliedPressure()) {
                            sessionType = SessionType.ORANGE
                        } else {
                            sessionType = SessionType.GREEN
                        }
                    }
                }
                sessionModels.add(entry)
            }
        }

        return sessionModels
    }

    fun buildPressureItem(
        weekSessions: TreeMap<String, ArrayList<SessionDataWithSummary>>,
        currentDate: Calendar,
        isCurrentWeek: Boolean
    ): WeekViewItem {

        weekViewModel.sessionsByDate = mapSessionsByDate(weekSessions)

        // Counting works on the mapped summaries, after mouth-map sessions are removed on the next
        // line, so those never affect the pressure figures.
        val allSessions = extractSummaries(weekViewModel.sessionsByDate)

        val sessionList = excludeMouthMapSessions(allSessions)

        val goodBadPressureCount = countGoodBadPressure(sessionList)

        // Update donut percent value using good pressure values
        weekViewModel.percent = percentOfTarget(goodBadPressureCount.first)

        // Pressure label updation
        updatePressureLabel(
            currentDate,
            isCurrentWeek,
            goodBadPressureCount.first,
            goodBadPressureCount.second
        )

        return weekViewModel
    }

    /**
     * To update the value inside Pressure donut
     *
     * @param currentDate           current date
     * @param isCurrentWeek         to check current week or full week
     * @param goodPressureCount     good pressure count value
     * @param badPressureCount      bad pressure count value
     */
    @VisibleForTesting
    fun updatePressureLabel(
        currentDate: Calendar,
        isCurrentWeek: Boolean,
        goodPressureCount: Int,
        badPressureCount: Int
    ) {
        val isToday = isCurrentWeekDate(currentDate, isCurrentWeek)
        val total = badPressureCount + goodPressureCount
        // In the current week any session at all shows the good count in GREEN, even when it is 0.
        // The 0.85 check applies only to other weeks.
        if (isToday) {
            if (total == 0) {
                setCenterDisplay(WeekViewModelColors.AMBER, "0")
                return
            }
            setCenterDisplay(WeekViewModelColors.GREEN, goodPressureCount.toString())
            return
        }

        if (total == 0) {
            setCenterDisplay(WeekViewModelColors.AMBER, "0")
            return
        }

        // This returns before isPressureGood, so a week with only bad sessions shows AMBER "0"
        // without that check.
        if (goodPressureCount == 0) {
            setCenterDisplay(WeekViewModelColors.AMBER, "0")
            return
        }

        if (isPressureGood(goodPressureCount, total)) {
            setCenterDisplay(WeekViewModelColors.GREEN, goodPressureCount.toString())
        } else {
            setCenterDisplay(WeekViewModelColors.AMBER, goodPressureCount.toString())
        }
    }
}
