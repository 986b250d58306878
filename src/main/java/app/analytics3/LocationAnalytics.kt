/*
 * Reports location-permission outcomes to analytics: toAnalyticsValue turns a permission result
 * into the string that is sent, and sendAnalytics forwards a key and that value as a "sendData"
 * action.
 */
package app.analytics3

import com.philips.cdp.ohc.tuscany.locationhelper.LocationPermissionResult
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

object LocationAnalytics {

    fun sendAnalytics(mapKey: String?, mapValue: String?) {
        AnalyticsTracker.trackAction("sendData", mapKey, mapValue)
    }

    fun toAnalyticsValue(locationPermissionResult: LocationPermissionResult): String {
        return when (locationPermissionResult) {
            LocationPermissionResult.ALLOW_ALWAYS -> "authorizedAlways"
            LocationPermissionResult.ALLOW_WHILE_USING_APP -> "authorizedWhenInUse"
            LocationPermissionResult.DENY -> "denied"
        }
    }
}
