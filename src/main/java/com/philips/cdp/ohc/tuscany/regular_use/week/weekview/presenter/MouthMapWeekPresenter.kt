/*
 * Builds the mouth-map week view, where each session gets a green or orange coverage type and the
 * week model carries one score per sub-segment. buildWeekModel fills sessionsByDate first, then
 * mouthMapScores averages the location scores of every summary found there. The scores go into
 * weekViewModel.extra.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.presenter

import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.SessionEntry
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.SessionType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.Type
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.PelveRixScoresCalculator
import com.philips.ohc.sonicpro.R
import rounding.RoundingUtils
import java.util.ArrayList
import java.util.TreeMap

class MouthMapWeekPresenter : WeekViewPresenter2() {

    init {
        weekViewModel.apply {
            type = Type.MouthMap
            titleRes = R.string.REGULAR_USE_PELVERIX
        }
    }

    private fun mouthMapScores(sessions: List<SessionEntry>): ArrayList<Int> {
        // Keyed by subSegment, so the TreeMap returns groups, and thus the result list, in
        // ascending subSegment order.
        val locationMap = TreeMap<Int, ArrayList<Float>>()
        val locationScoreList = ArrayList<Int>()
        sessions.forEach { item ->
            if (item.summary?.purpose != 3) {
                val allSubSegmentData = item.summary?.getOnly12SubSegmentData();
                allSubSegmentData?.forEach {
                    if (locationMap[it.subSegment] == null) {
                        locationMap[it.subSegment] = ArrayList()
                    }
                    // Called before locationScore is read, so whatever this does to the item is
                    // reflected in the value collected.
                    PelveRixScoresCalculator.adjustLocationScoreThreshold(it)
                    locationMap[it.subSegment]?.add(it.locationScore)
                }
            }
        }
        locationMap.values.forEach {
            // NaN and negative scores are dropped before averaging.
            val filteredValues =
                it.filter { value -> value.isNaN().not() && value >= 0.0 }
            // Mean scaled by 10: scores 0.5 and 0.7 give (1.2 * 10) / 2 = 6. If every value was
            // filtered out this is 0/0, which yields NaN, replaced by 0 below.
            val averageScore = (filteredValues.sum() * 10) / (filteredValues.size)
            locationScoreList.add(
                RoundingUtils.round(if (averageScore.isNaN()) 0f else averageScore)
            )
        }

        return locationScoreList
    }

    override fun buildSessionViews(sessions: ArrayList<SessionDataWithSummary>?): ArrayList<SessionEntry> {
        val list = ArrayList<SessionEntry>()

        sessions?.forEach { session ->
            list.add(SessionEntry().apply {
                summary = session
                // Sessions with purpose 3 get no type here and keep whatever SessionEntry defaults
                // to.
                if (session.purpose != 3) {
                    sessionType =
                        if (session.isGoodCoverageSession()) SessionType.GREEN else SessionType.ORANGE
                }
            })
        }

        return list
    }

    fun buildWeekModel(data: TreeMap<String, ArrayList<SessionDataWithSummary>>)
            : WeekViewItem {
        weekViewModel.sessionsByDate = mapSessionsByDate(data)
        val validSessions = filterSessionsWithSummary(weekViewModel.sessionsByDate)
        weekViewModel.extra = mouthMapScores(validSessions)
        return weekViewModel
    }


}
