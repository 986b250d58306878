package app.start

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * Job 17.2: after the app is replaced by a newer one, a user whose stored handle runs an older
 * firmware than the bundled package gets the daily firmware-upgrade reminder; its alarm posts the
 * notification; its "Don't remind me" button dismisses it and cancels the daily reminder.
 */
@RunWith(AppStartRunner::class)
class AppUpdatedNotificationTest {

    @Test
    fun packageReplacedRemindsOfTheFirmwareUpdate() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirmwareOfferStartTest.storeHandle("1.0.0 100")
        // The replaced package's broadcast starts the app's process (the Application that the
        // runner created), not its screens
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        fun reminders() = alarms.scheduledAlarms.filter {
            shadowOf(it.operation).savedIntent.getBundleExtra("com.philips.ohc.sonicpro.notification")
                ?.getString(Notify.NOTIFICATION_TYPE) == "OS_NOTIFICATION_FIRMWARE_UPGRADE"
        }
        assertTrue(reminders().isEmpty())

        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        val reminder = reminders().single()
        assertEquals(86_400_000L, reminder.interval)
        // The alarm goes off
        reminder.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        posted.forEach { println("Notification: ${it.channelId} ${it.extras}") }
        val notification = posted.single { it.channelId == "firmware_upgrade_channel" }

        // The user presses "Don't remind me" on the notification's own view
        val shown = notification.contentView.apply(app, FrameLayout(app))
        shown.findViewById<TextView>(R.id.dont_remind).run { println("Button: $text"); performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        // Dismissed by deleting its channel, which on a device removes the channel's notifications
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).isChannelDeleted("firmware_upgrade_channel"))
        assertTrue(reminders().isEmpty())
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
