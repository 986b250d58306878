/*
 * Forwards events, page views and in-app notification values to AnalyticsTracker under the
 * "sendData" action, and drops page views whose name is null.
 */
package analytics5

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

object AnalyticsReporter {

    fun trackEvent(event: String, value: String) {
        AnalyticsTracker.trackAction("sendData", event, value)
    }

    fun trackPage(pageName: String?) {
        if (pageName != null) {
            AnalyticsTracker.trackPage(pageName)
        }
    }

    fun trackInAppNotification(value: String) {
        AnalyticsTracker.trackAction("sendData", "inAppNotification", value)
    }
}
