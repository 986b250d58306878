/*
 * Schedules and cancels the payers reminder notifications through PayersNotificationScheduler,
 * reads the insurer content id from the consent store, and records when a notification is opened.
 */
package notifications2

import android.content.Intent
import analytics7.EventTracker
import com.philips.cdp.ohc.tuscany.payers.PayersConsentStore
import com.philips.cdp.ohc.tuscany.payers.notification.PayersNotificationScheduler

internal object NotificationHelper {
    fun showPayersConsentNotification() {
        PayersNotificationScheduler().apply {
            scheduleNotification("OS_NOTIFICATION_PAYERS_CONSENT")
        }
    }

    /**
     * The pending-consent notification uid of the first inactive consent entry; null when no
     * consent is inactive.
     */
    fun getInsurerName() = PayersConsentStore().getInactiveConsentDetails()
        ?.firstOrNull()?.payersContentFulModel?.pendingConsentNotificationUid

    fun cancelPayersConsentNotification() {
        val scheduler = PayersNotificationScheduler()
        // Cancels by the same type string that showPayersConsentNotification schedules.
        scheduler.cancelRepeatingNotification("OS_NOTIFICATION_PAYERS_CONSENT")
    }

    fun cancelWeeklyReminderNotification() {
        val scheduler = PayersNotificationScheduler()
        scheduler.cancelRepeatingNotification("OS_NOTIFICATION_WEEKLY_REMINDER")
    }

    fun handleNotificationIntent(intent: Intent, notificationType: String) {
        // Once the extra is removed, later reads of this intent no longer find the type.
        intent.removeExtra("notificationType")
        // The notification data is rebuilt only for its analytics tag. For example, the fast stage
        // type tracks "FastStageBSuccessAchieved:opened"; unknown types track nothing.
        NotificationFactory.notificationFor(notificationType)
            ?.let {
                EventTracker.trackSpecialEvent("${it.analyticsTag}:opened")
            }
    }
}
