/*
 * Builds the scrubbing week view, where each session gets a grey, orange or green dot.
 * buildWeekModel fills sessionsByDate, collects its summaries without the purpose-3 ones, and
 * counts good and bad scrubbing sessions. The good count becomes the ring percent out of 14 slots.
 * updateCenterDisplay then picks the centre colour and text from that count, the total and whether
 * the week is current.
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

class ScrubbingWeekPresenter : WeekViewPresenter2() {

    companion object {
        /**
         * Number of good sessions that fill the ring completely.
         */
        const val SESSION_SLOTS = 14
    }

    init {
        weekViewModel.apply {
            iconRes = R.drawable.support_sv_scrubbing_detection_default_list_icon
            titleRes = R.string.REPORT_AVOIDED_SCRUBBING
            target = "12"
            // Integer division: 12 * 100 / 14 = 85.
            defaultPercent = toPercent(12)
            unitRes = R.string.SESSIONS
            type = Type.Dots
            donutType = DonutType.SCRUBBING
        }
    }

    private fun meetsScrubbingThreshold(good: Int, total: Int) =
        SessionAverageCalculation.getAverageScrubbing(good, total) >= 0.85f

    override fun buildSessionViews(sessions: ArrayList<SessionDataWithSummary>?): ArrayList<SessionEntry> {
        val list = ArrayList<SessionEntry>()
        sessions?.forEach { session ->
            list.add(SessionEntry().apply {
                summary = session
                sessionType =
                    when {
                        // A non-positive scrubbingAvg is treated as no scrubbing data and takes
                        // precedence over hasAppliedScrubbing.
                        session.scrubbingAvg <= 0 -> SessionType.GREY
                        session.hasAppliedScrubbing() -> SessionType.ORANGE
                        else -> SessionType.GREEN
                    }
            })
        }

        return list
    }

    /**
     * Returns good and bad brush scrubbing count as pair<GoodCount,BadCount>
     */
    fun countGoodBadScrubbing(sessions: List<SessionDataWithSummary>) =
        SessionAverageCalculation.getGoodBadScrubbingCount(sessions)

    fun buildWeekModel(
        weekSessions: TreeMap<String, ArrayList<SessionDataWithSummary>>,
        currentDate: Calendar,
        isCurrentWeek: Boolean
    ): WeekViewItem {
        // Must run first, because the summaries below are read back from sessionsByDate.
        weekViewModel.sessionsByDate = mapSessionsByDate(weekSessions)
        val sessions = extractSummaries(weekViewModel.sessionsByDate)
        val sessionsWithoutMouthMap = excludeMouthMapSessions(sessions)
        // Destructured in the order good then bad, as the pair is documented above.
        val (goodScrubbingCount, badScrubbingCount) = countGoodBadScrubbing(sessionsWithoutMouthMap)
        weekViewModel.percent = toPercent(goodScrubbingCount)
        updateCenterDisplay(currentDate, isCurrentWeek, goodScrubbingCount, badScrubbingCount)
        return weekViewModel
    }

    fun toPercent(current: Int): Float {
        if (current >= SESSION_SLOTS) return 100f
        // Integer division truncates: 7 good sessions give 700 / 14 = 50, and 13 give 92.
        return ((current * 100) / SESSION_SLOTS).toFloat()
    }

    fun updateCenterDisplay(
        currentDate: Calendar,
        isCurrentWeek: Boolean,
        goodScrubbingCount: Int,
        badScrubbingCount: Int
    ) {
        // Shadows the parameter; true only when the caller flags the current week and currentDate
        // is not the last day of the week.
        val isCurrentWeek = isCurrentWeekDate(currentDate, isCurrentWeek)
        val totalScrubbingCount = goodScrubbingCount + badScrubbingCount
        when {
            isCurrentWeek && totalScrubbingCount == 0 -> {
                setCenterDisplay(WeekViewModelColors.AMBER, "0")
            }
            // In the current week any nonzero total shows the good count in green, even when that
            // count is 0 or the ratio is low.
            isCurrentWeek -> {
                setCenterDisplay(WeekViewModelColors.GREEN, "$goodScrubbingCount")
            }
            totalScrubbingCount == 0 -> {
                setCenterDisplay(WeekViewModelColors.AMBER, "0")
            }
            // A past week with scrubbing sessions but none good shows amber "0" without checking
            // the ratio.
            goodScrubbingCount == 0 -> {
                setCenterDisplay(WeekViewModelColors.AMBER, "0")
            }
            meetsScrubbingThreshold(goodScrubbingCount, totalScrubbingCount) -> {
                setCenterDisplay(WeekViewModelColors.GREEN, "$goodScrubbingCount")
            }
            else -> {
                setCenterDisplay(WeekViewModelColors.AMBER, "$goodScrubbingCount")
            }
        }
    }
}
