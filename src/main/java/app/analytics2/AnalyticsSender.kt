/*
 * Sends a value to AnalyticsTracker as a sendData action tagged specialEvents.
 */
package app.analytics2

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

object AnalyticsSender {
    fun trackSpecialEvent(value: String) {
        AnalyticsTracker.trackAction("sendData", "specialEvents", value)
    }
}
