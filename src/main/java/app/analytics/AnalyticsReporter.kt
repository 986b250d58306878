/*
 * Forwards action and page events to AnalyticsTracker, sending every action under the fixed event
 * name "sendData" with its key and value.
 */
package app.analytics

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

object AnalyticsReporter {

    fun trackAction(
        actionKey: String,
        actionValue: String,
    ) {
        AnalyticsTracker.trackAction("sendData", actionKey, actionValue)
    }
    fun trackPage(pageName: String) {
        AnalyticsTracker.trackPage(pageName)
    }
}
