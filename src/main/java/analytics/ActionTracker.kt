/*
 * Forwards an action name and one key-value pair unchanged to AnalyticsTracker.trackAction.
 */
package analytics

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

object ActionTracker {
    fun trackAction(actionName: String, mapKey: String, mapValue: String) {
        AnalyticsTracker.trackAction(actionName, mapKey, mapValue)
    }
}
