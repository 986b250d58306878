/*
 * Adjusts notification models in place; its single helper turns off full-screen display for the
 * dental appointment model if the list contains it.
 */
package app.cloud

import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel

class NotificationHelper {
    companion object {

        fun disableAppointmentFullScreen(inAppNotificationModelList: List<InAppNotificationModel>?) {
            val dpNotification = inAppNotificationModelList?.firstOrNull {
                it.uid == "DynamicStreamBucket6_DPappointment_AppMessage"
            }
            // A null list or a missing appointment model leaves everything unchanged.
            dpNotification?.openInFullScreen = false
        }
    }
}
