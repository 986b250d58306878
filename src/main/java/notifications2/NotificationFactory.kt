/*
 * Maps a notification type string to the NotificationData used to show it; unknown types give
 * null. The weekly reminder text is read from app resources on each call. The consent reminder
 * takes its content id from NotificationHelper.
 */
package notifications2

import com.philips.cdp.ohc.tuscany.payers.notification.NotificationData
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.ohc.sonicpro.R

internal object NotificationFactory {
    private fun payersConsentNotification(): NotificationData {
        // The same value serves as both the content id and the analytics tag.
        val insurerName = NotificationHelper.getInsurerName()
        return NotificationData.PendingConsentReminderNotification(
            contentFulId = insurerName,
            analyticsTag = insurerName
        )
    }

    /**
     * Title and message are empty, so only the analytics tag identifies this notification here.
     */
    private fun fastStageNotification(): NotificationData = NotificationData.FastStageNotification(
        message = "",
        title = "",
        analyticsTag = "FastStageBSuccessAchieved"
    )

    private fun weeklyReminderNotification(): NotificationData = NotificationData.WeeklyReminderNotification(
        title = UtilityAppContext.getAppContext().resources.getString(R.string.PAYER_WEEKLY_NOTIFICATION_TITLE),
        message = UtilityAppContext.getAppContext().resources.getString(R.string.PAYER_WEEKLY_NOTIFICATION_MSG),
            analyticsTag = "FastTypeWeeklyReminder"
        )
    fun notificationFor(type: String): NotificationData? {
        when (type) {
            "FAST_STAGE_NOTIFICATION" -> return fastStageNotification()
            "OS_NOTIFICATION_PAYERS_CONSENT" -> return payersConsentNotification()
            "OS_NOTIFICATION_WEEKLY_REMINDER" -> return weeklyReminderNotification()
            else -> return null
        }
    }
}
