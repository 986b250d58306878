/*
 * Builds analytics payloads for home-screen content and sends each one through
 * AnalyticsTracker.trackAction under the action name "sendData". trackContentViewed gathers
 * content UIDs from three sources, joins them and sends them as one contentID entry. Click and
 * dismiss events go through sendSpecialEvent, and expand events build the same two keys directly.
 * trackEvent passes a single key and value straight through. No state is kept between calls.
 */
package com.philips.cdp.ohc.tuscany.home

import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import notification2.Notification2

object ContentTracker {

    private fun sendContentId(contentId: String?) {
        // A null ID sends nothing, so no event goes out without a contentID.
        if (contentId == null) return;
        val data = HashMap<String, String>().apply {
            put("pageName", "Dynamic Stream")
            put("contentID", contentId)
        }
        AnalyticsTracker.trackAction(
            "sendData", data
        )
    }
    /**
     * The key is stored as the specialEvents value and the value as contentID.
     */
    private fun sendSpecialEvent(key : String , value : String) {
        val data = HashMap<String, String>().apply {
            put("specialEvents", key)
            put("contentID", value)
        }
        AnalyticsTracker.trackAction(
            "sendData", data
        )
    }
    /**
     * Each notification's data must be an InAppNotificationModel, or the cast throws. Null UIDs
     * are skipped and duplicates are kept.
     */
    fun trackContentViewed(
        bucketUIDs: List<String>,
        bucket2TutorialModelList: List<TutorialModel>?,
        bucket6NotificationData: List<Notification2<*>>?
    ) {
        // Build a list to capture all UIDs (from strings, tutorials, and notifications)
        val allItemUIDs = mutableListOf<String>()
        // Order is plain UIDs, then tutorials, then notifications. For example, ["a","b"] plus a
        // tutorial "c" sends "a|b|c".
        allItemUIDs.addAll(bucketUIDs)

        // Add UIDs from tutorial models
        bucket2TutorialModelList?.forEach { tutorialModel ->
            tutorialModel.uid?.let { allItemUIDs.add(it) }
        }

        // Add UIDs from notifications
        bucket6NotificationData?.forEach { notification ->
            (notification.data as InAppNotificationModel).uid?.let { allItemUIDs.add(it) }
        }

        // Join all UIDs with "|" (no "|" at the end)
        if (allItemUIDs.isNotEmpty()) {
            // An empty list sends no event at all.
            val commaSeparatedUIDs = allItemUIDs.joinToString("|")
            sendContentId(commaSeparatedUIDs)  // Send the content IDs
        }
    }


    fun trackEvent(key : String , value : String) {
        AnalyticsTracker.trackAction(
            "sendData", key, value
        )
    }

    fun trackContentClicked(mapValue : String) {
        sendSpecialEvent("contentClicked" , mapValue)
    }
    fun trackContentDismissed(mapValue : String) {
        sendSpecialEvent("contentDismissed" , mapValue)
    }
    fun trackContentExpanded(contentId : String) {
        val data = HashMap<String, String>().apply {
            put("contentID", contentId)
            put("specialEvents", "contentExpanded")
        }
        AnalyticsTracker.trackAction(
            "sendData", data
        )
    }
}
