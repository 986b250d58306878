package app.start

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Job 1.5 from a notification: the app's firmware reminder, tapped, opens Home with the reminder's
 * link, which opens the firmware update page and takes the notification away.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationLinkStartTest {

    @Test(timeout = 120_000)
    fun tappedFirmwareReminderOpensTheUpdatePage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirmwareOfferStartTest.storeHandle("1.0.0 100")
        val home = AppStart.launch()
        assertTrue(home is HomeActivity)

        // The app was updated: its reminder alarm goes off and posts the notification
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        alarms.scheduledAlarms.first {
            shadowOf(it.operation).savedIntent.getBundleExtra("com.philips.ohc.sonicpro.notification")
                ?.getString(Notify.NOTIFICATION_TYPE) == "OS_NOTIFICATION_FIRMWARE_UPGRADE"
        }.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val reminder = notifications.allNotifications.single { it.channelId == "firmware_upgrade_channel" }

        val pages = mutableListOf<String>()
        app.registerActivityLifecycleCallbacks(PagesSeen(pages))
        reminder.contentIntent.send()
        val opened = AppStart.follow(home)
        Taps.show(opened, "notification-link")
        println("Pages shown: $pages")
        assertTrue(opened is HomeActivity && opened !== home)
        assertEquals("aurora://firmwareupdate", opened.intent.action)
        // The update page opens; with no handle near the phone its search gives up and it closes
        assertTrue(pages.contains("FirmwareUpdateFragment"))
        assertTrue(notifications.isChannelDeleted("firmware_upgrade_channel"))
    }

    /** The pages each activity of the app resumes, in order. */
    private class PagesSeen(val pages: MutableList<String>) : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) {
            (activity as FragmentActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) { pages += f.javaClass.simpleName }
            }, true)
        }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
