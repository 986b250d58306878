/*
 * Sends the two analytics events for a start-molar change: a fixed event, and an event carrying
 * the text looked up from a string resource id.
 */
package meldadex

import android.content.Context
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import analytics5.AnalyticsReporter
import app.analytics4.EventTracker

class MolarLocationSettingAnalytics(private val context: Context) {

    fun trackStartMolarChanged() {
        EventTracker.logEvent("Changed Start Molar")
    }

    fun trackStartLocationSelected(analyticsStrId: Int) {
        val locIdStr = ConnectedProductHelper.getStringById(context, analyticsStrId)
        AnalyticsReporter.trackEvent("brushingStartLocationSelected", locIdStr!!)
    }
}
