/*
 * Forwards one action with a single key-value pair to the shared analytics tracker.
 */
package analytics6

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

internal object AnalyticsHelper {
    fun trackAction(actionName: String, mapKey: String, mapValue: String) {
        AnalyticsTracker.trackAction(actionName, mapKey, mapValue)
    }
}
