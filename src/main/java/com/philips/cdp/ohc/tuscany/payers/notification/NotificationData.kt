/*
 * Describes the notifications the payers flow can post. A sealed base holds scheduling numbers,
 * optional text and an analytics tag, defaulting to zero or null, and each subclass overrides only
 * what it supplies. The handler later reads title, message and analyticsTag, and only a non-empty
 * contentFulId causes title and message to be refilled from fetched content.
 */
package com.philips.cdp.ohc.tuscany.payers.notification

sealed class NotificationData(
    open val scheduleTime: Int = 0,
    open val minuteOfDay: Int = 0,
    open val dayOfWeek: Int = 0,
    open val interval: Int = 0,
    open val contentFulId: String? = null,
    open var title: String? = null,
    open var message: String? = null,
    open val analyticsTag: String? = null
) {

    data class FastStageNotification(
        override var message: String?,
        override var title: String?,
        override val analyticsTag: String?
    ) : NotificationData(title = title, message = message, analyticsTag = analyticsTag)

    data class WeeklyReminderNotification(
        override val scheduleTime: Int = 10,
        override val minuteOfDay: Int = 30,
        override val interval: Int = 7,
        override val dayOfWeek: Int = 1,
        override var title: String?,
        override var message: String?,
        override val analyticsTag: String? = null
    ) : NotificationData(scheduleTime, minuteOfDay, dayOfWeek, interval, analyticsTag = analyticsTag)

    /**
     * Of the subclasses here, only this one carries a contentFulId; it declares no title or
     * message, so both stay null unless fetched content fills them.
     */
    data class PendingConsentReminderNotification(
        override val scheduleTime: Int = 9,
        override val interval: Int = 7,
        override val contentFulId: String? = null,
        override val analyticsTag: String? = null
    ) : NotificationData(scheduleTime = scheduleTime, interval = interval, analyticsTag = analyticsTag)
}
