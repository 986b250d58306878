/*
 * Reports analytics events through AnalyticsTracker, each call sending a "sendData" action built
 * from a single key/value pair or a map assembled for that call.
 */
package analytics7

import app.consent3.PendingConsent
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

object EventTracker {

    //Used to track a special event.
    fun trackSpecialEvent(event: String) {
        AnalyticsTracker.trackAction("sendData", "specialEvents", event)
    }

    //Used to track push notification.
    fun trackPushNotification(action: String) {
        val hashMap = HashMap<String, String>().apply {
            put("PushNotification", action)
        }
        AnalyticsTracker.trackAction("sendData", hashMap)
    }

    //Used to track in app consent notification
    fun trackConsents(pendingConsent: List<PendingConsent>?) {
        // A null list sends nothing; each pending consent sends its own action, and a missing
        // notification or uid becomes the text "null" because toString is called on a nullable
        // value.
        pendingConsent?.forEach { pendingConsentNotification ->
            AnalyticsTracker.trackAction("sendData",
                HashMap<String, String>().apply {
                    put(
                        "contentID",
                        pendingConsentNotification.pendingConsentNotification?.uid.toString()
                    )
                })
        }
    }

    //Used to track in app notification.
    fun trackContent(contentId: String, action: String) {
        AnalyticsTracker.trackAction("sendData",
            HashMap<String, String>().apply {
                // Both keys go into one action, so the content ID and its event are reported
                // together.
                put("contentID", contentId)
                put("specialEvents", action)
            })
    }

    //Used to track in app notification ids.
    fun trackContentIds(contentIdList: List<String>) {
        // An empty list sends nothing; otherwise all IDs go into one action, for example ["a","b"]
        // becomes "a|b".
        if (contentIdList.isNotEmpty()) {
            val contentIdsKey = contentIdList.joinToString("|")
            AnalyticsTracker.trackAction("sendData",
                HashMap<String, String>().apply {
                    put("contentID", contentIdsKey)
                })
        }
    }
}
