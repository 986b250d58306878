/*
 * Forwards a key and value to the analytics tracker as a "sendData" action, through a companion
 * function that needs no instance.
 */
package app.analytics3

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

class AnalyticsHelper {
    companion object {
        fun sendAnalytics(mapKey: String?, mapValue: String?) {
            AnalyticsTracker.trackAction(
                "sendData",
                mapKey,
                mapValue
            )
        }
    }
}
