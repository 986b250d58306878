/*
 * Contract for showing and dismissing popup notifications by type, and for registering a listener
 * that receives lists of notifications.
 */
package popupnotification

import com.philips.cdp.ohc.tuscany.main.popup_notification.PopupNotificationType
import notification2.Notification2

interface PopupNotificationDispatcher {
    fun setListener(listener: (List<Notification2<*>>) -> Unit)
    fun dismiss(notificationType: PopupNotificationType)
    fun show(
        notificationType: PopupNotificationType,
        popupNotificationModel: PopupNotificationModel
    )
}
