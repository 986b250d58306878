package app.start

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.firmware.waitForDialog
import app.home.HomeStart
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.FirmwareUpdateFragment
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 1.5, 9.5 and 9.1: the app's firmware reminder for the paired HX992X on 1.4.0 (switched on,
 * 90 % battery), tapped while Home is open, comes to that Home (it is single-top) with its link,
 * which opens the firmware update page and takes the notification away; Update runs to "Firmware
 * update complete" with no brushing or Bluetooth consent page over it, the handle on 9.0.0.
 * With the app closed: [FirmwareReminderStartTest].
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class NotificationLinkStartTest {

    private val brush = StandInToothbrush(firmware = "1.4.0").placeNearPhone()
    private val pages = PagesSeen.register()

    @Test(timeout = 600_000)
    fun reminderTappedWithHomeOpenRunsTheUpdate() {
        val reminder = firmwareReminder(brush)
        val home = AppStart.launch()
        repeat(5) { Taps.settle(home) }
        val opened = AppStart.openNotification(home, reminder.contentIntent)
        assertTrue(opened === home)
        runReminderUpdate(home, brush, pages, "notification-link")
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/** The paired [brush], switched on; the app was updated: its reminder alarm goes off and posts the notification. */
internal fun firmwareReminder(brush: StandInToothbrush): Notification {
    val app = ApplicationProvider.getApplicationContext<Application>()
    HomeStart.returningUser(brush).syncPreference.incrementOnlineStoredSessionsCount()
    brush.battery = 90
    brush.switchOn()
    app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
    shadowOf(Looper.getMainLooper()).idle()
    val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    alarms.scheduledAlarms.first {
        shadowOf(it.operation).savedIntent.getBundleExtra("com.philips.ohc.sonicpro.notification")
            ?.getString(Notify.NOTIFICATION_TYPE) == "OS_NOTIFICATION_FIRMWARE_UPGRADE"
    }.operation!!.send()
    shadowOf(Looper.getMainLooper()).idle()
    val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    return notifications.allNotifications.single { it.channelId == "firmware_upgrade_channel" }
}

/** [home] shows the reminder's update page, the notification gone; Update, until the update's end. */
internal fun runReminderUpdate(home: Activity, brush: StandInToothbrush, pages: List<String>, name: String) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    assertTrue(home is HomeActivity)
    Taps.await(60) { Taps.shown(home).lastOrNull() is FirmwareUpdateFragment && "Version 9.0.0 is available" in AppStart.texts(home) }
    val offer = Taps.show(home, name)
    assertTrue(offer.toString(), Taps.shown(home).last() is FirmwareUpdateFragment && "Version 9.0.0 is available" in offer)
    assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).isChannelDeleted("firmware_upgrade_channel"))
    home.findViewById<View>(R.id.update_button).performClick()
    val done = waitForDialog(home, "Continue", 240)
    Taps.show(home, "$name-complete")
    println("Pages shown: $pages, dialog: $done")
    assertTrue(done.toString(), "Firmware update complete" in done)
    assertEquals("9.0.0", brush.firmware)
    // (a brushing page the handle's connection opened before the tap stays under it)
    val over = listOf("BrushingFragment", "FirstBrushingIntroJetPackFragment", "BleConsentFragment")
    assertTrue(pages.toString(), pages.drop(pages.indexOf("FirmwareUpdateFragment")).none { it in over })
}

/** The pages each activity of the app resumes, in order. */
internal class PagesSeen(val pages: MutableList<String>) : Application.ActivityLifecycleCallbacks {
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

    companion object {
        fun register() = mutableListOf<String>().also {
            ApplicationProvider.getApplicationContext<Application>().registerActivityLifecycleCallbacks(PagesSeen(it))
        }
    }
}
