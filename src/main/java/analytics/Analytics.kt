package analytics

import android.content.Context
import com.philips.cdp.ohc.tuscany.gdpr.DataSharingConsent
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

/**
 * Timed actions and consent refresh of the app's analytics.
 */
object Analytics {

    /**
     * Starts the timed action; trackAction with the same name ends it.
     */
    fun startTrack(action: String) {
        AnalyticsTracker.trackActionStartEvent(action)
    }

    fun trackAction(action: String) {
        AnalyticsTracker.trackActionEndEvent(action)
    }

    /**
     * Re-reads the privacy consent from tagging, so analytics follows the choice the user has
     * just saved.
     */
    fun refreshConsent(context: Context?) {
        DataSharingConsent.syncPrivacyConsent()
    }
}
