/*
 * Holds the notifications that NotificationCard loads into its adapter.
 */
package notification

import notification2.Notification2

class NotificationList(val notificationList: List<Notification2<*>>)
