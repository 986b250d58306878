/*
 * Wraps a popup model as a notification carrying a message ID.
 */
package popupnotification

import notification2.Notification2

class PopupNotificationMessage(messageID: Int, data: PopupNotificationModel) :
    Notification2<PopupNotificationModel>(messageID, data)
