/*
 * Implements the dispatcher on top of a notification queue. Each type's enum ordinal is the key,
 * so show and dismiss for the same type reach the same entry. setListener is not overridden here,
 * so its implementation comes from the queue.
 */
package popupnotification

import com.philips.cdp.ohc.tuscany.main.popup_notification.PopupNotificationType
import notification2.NotificationQueue

class PopupNotificationDispatcherImpl : NotificationQueue(),
    PopupNotificationDispatcher {
    override fun dismiss(notificationType: PopupNotificationType) {
        this.remove(notificationType.ordinal)
    }

    override fun show(
        notificationType: PopupNotificationType,
        popupNotificationModel: PopupNotificationModel
    ) {
        // The ordinal is used twice, as the queue key and as the message ID, which ties each
        // message to its type.
        this.add(notificationType.ordinal,
            PopupNotificationMessage(notificationType.ordinal, popupNotificationModel))
    }

}
