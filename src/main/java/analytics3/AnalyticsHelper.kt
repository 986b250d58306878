/*
 * Forwards analytics events to AnalyticsTracker and builds small context maps where an event needs
 * one. Consent events and send-data events both file their value under the key "specialEvents".
 */
package analytics3

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

object AnalyticsHelper {

    /**
     * Returns a new single-entry map on each call. true gives "ConsentAccepted" and false gives
     * "ConsentRejected".
     */
    fun buildConsentContext(checked: Boolean): Map<String, String> {
        val context = HashMap<String, String>()
        context["specialEvents"] =
            if (checked) "ConsentAccepted" else "ConsentRejected"
        return context
    }

    fun trackAction(actionName: String?, mapKey: String?, mapValue: String?) {
        AnalyticsTracker.trackAction(actionName, mapKey, mapValue)
    }

    fun trackActionWithData(actionName: String, contextData: Map<String, String>?) {
        AnalyticsTracker.trackAction(actionName, contextData)
    }

    fun trackPage(pageName: String?) {
        AnalyticsTracker.trackPage(pageName)
    }

    /**
     * Sends the product name under "marketingProductName" with the fixed action name
     * "successConnection".
     */
    fun trackSuccessConnection(productName: String) {
        val contextData = HashMap<String, String>()
        contextData["marketingProductName"] = productName
        AnalyticsTracker.trackAction("successConnection", contextData)
    }

    fun trackSendData(eventName: String?) {
        AnalyticsTracker.trackAction(
            "sendData",
            "specialEvents",
            eventName
        )
    }
}
