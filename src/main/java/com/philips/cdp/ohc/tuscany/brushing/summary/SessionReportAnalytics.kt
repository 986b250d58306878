/*
 * Sends session-report analytics: the complete-clean event only when its notification was
 * displayed, and the session count as a tracked value.
 */
package com.philips.cdp.ohc.tuscany.brushing.summary

import app.analytics4.EventTracker

object SessionReportAnalytics {

    fun logCompleteClean(wasNotificationDisplayed: Boolean) {
        if (wasNotificationDisplayed) {
            EventTracker.logEvent("the Complete Clean notification in the session report")
        }
    }

    fun logBrushingSessions(brushingSessions: String) {
        EventTracker.track("# Brushing Sessions", brushingSessions)
    }

}
