/*
 * Wraps an in-app notification model as a queue message whose id is the given integer.
 */
package app.cloud

import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel
import notification2.Notification2

class NotificationMessage(messageID: Int, data: InAppNotificationModel) : Notification2<InAppNotificationModel>(messageID, data)
