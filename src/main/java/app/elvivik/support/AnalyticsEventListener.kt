/*
 * Forwards notification and page events from the data-act and app-upgrade callbacks to the
 * analytics tracker, then logs each event under the BLE_DATA_EXTRACTION tag. Neither method keeps
 * state: each call makes one tracking call followed by one log call.
 */
package app.elvivik.support

import com.philips.c2me.appupgrade.AppUpgradeComponent
import com.philips.c2me.dataact.DataActFeature
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.log.TuscanyLog

import java.util.HashMap

class AnalyticsEventListener : DataActFeature, AppUpgradeComponent {
    override fun onNotificationEvent(type: String, message: String, response: String?, extraInfo: HashMap<String, Any>) {
        // With no response only the message is tracked; otherwise the two are joined, so message
        // "update" with response "later" is tracked as "update:later".
        if (response == null) {
            AnalyticsTracker.trackAction("sendData", "inAppNotification", message)
        } else {
            AnalyticsTracker.trackAction("sendData", "inAppNotification", "$message:$response")
        }
        TuscanyLog.i("BLE_DATA_EXTRACTION", "onNotificationEvent  $type, message: $message, response: $response, extraInfo: $extraInfo")
    }

    override fun onPageEvent(pageName: String, eventName: String?, extraInfo: HashMap<String, Any>) {
        if (eventName == null) {
            AnalyticsTracker.trackPage(pageName)
        } else {
            AnalyticsTracker.trackAction("sendData", "specialEvents", eventName)
        }
        TuscanyLog.i("BLE_DATA_EXTRACTION", "pageName : $pageName, eventName: $eventName, extraInfo: $extraInfo")
    }
}
