/*
 * Sends analytics actions under the fixed "sendData" name, and special events reuse this path with
 * the "specialEvents" key.
 */
package analytics2

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

object AnalyticsEvents {
    fun trackAction(eventKey: String, eventName: String) {
        AnalyticsTracker.trackAction("sendData", eventKey, eventName)
    }

    fun trackSpecialEvent(eventName: String) {
        trackAction("specialEvents", eventName)
    }
}
