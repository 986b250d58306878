package analytics7

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

/**
 * Thin wrapper that forwards one key/value action to AnalyticsTracker.
 */
object ActionTracker {

    /**
     * Tracks an action with a single key/value pair.
     */
    fun track(actionName: String, mapKey: String, mapValue: String) {
        AnalyticsTracker.trackAction(actionName, mapKey, mapValue)
    }
}
