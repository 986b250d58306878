/*
 * Declares the contract for in-app notifications: one listener receives notification batches, a
 * model dictionary is supplied, and priorities are then requested, dismissed, looked up or checked
 * for display.
 */
package app.cloud

import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel
import com.philips.cdp.ohc.tuscany.inappnotification.NotificationPriority
import notification2.Notification2

interface InAppNotificationController {
    fun setListener(listener: (List<Notification2<*>>) -> Unit)
    fun setNotificationDictionary(notificationDictionary: List<InAppNotificationModel>?)
    fun requestNotification(priority: NotificationPriority)
    fun dismissNotification(priority: NotificationPriority)
    fun getNotification(priority: NotificationPriority): InAppNotificationModel?
    fun isNotificationDisplayed(priority: NotificationPriority): Boolean
}
