/*
 * Sends analytics actions through AnalyticsTracker, all with the action name "sendData". The
 * permission result goes under "CalendarPermission" as "Allowed" or "Denied", and a named special
 * event goes under "specialEvents".
 */
package com.philips.cdp.ohc.tuscany.menu.dpvisit

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

object CalendarAnalytics {

    fun trackPermission(permissionStatus: Boolean) {
        AnalyticsTracker.trackAction(
            "sendData",
            "CalendarPermission",
            if (permissionStatus) "Allowed" else "Denied"
        )
    }

    fun trackSpecialEvent(eventName: String) {
        AnalyticsTracker.trackAction(
            "sendData",
            "specialEvents",
            eventName
        )
    }

}
