/*
 * Forwards summary analytics: battery level as a string event value, mouth-map scores unchanged,
 * and a page view whose name maps one-to-one from the summary type. The when over SummaryType is
 * an expression with no else branch, so adding an enum value breaks compilation here until it is
 * mapped.
 */
package com.philips.cdp.ohc.tuscany.brushing.summary

import analytics5.AnalyticsReporter
import com.philips.cdp.ohc.tuscany.views.pelverix.SummaryType
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import app.brushing2.BrushingAnalytics

object SummaryAnalytics {

    fun logBatteryLevel(batteryLevel: Int) {
        AnalyticsReporter.trackEvent("batteryLevel", batteryLevel.toString())
    }

    fun logMouthMapScores(mouthMapScores: List<MouthMapScores>) {
        BrushingAnalytics.sendMouthMapScores(mouthMapScores)
    }

    fun logSummaryView(summaryType: SummaryType) {
        val state = when (summaryType) {
            SummaryType.COVERAGE -> "summary:coverage"
            SummaryType.PRESSURE -> "summary:pressure"
            SummaryType.SCRUBBING -> "summary:scrubbing"
        }
        AnalyticsReporter.trackPage(state)
    }

}
