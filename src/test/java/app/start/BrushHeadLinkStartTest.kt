package app.start

import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.home.HomeStart
import com.philips.cdp.ohc.tuscany.bhm.SmartBhTrackerJetPackFragment
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Job 6.2: the app's brush-head reminder, tapped, comes to the open Home with its link (`aurora://bhm`), and the
 * brush-head tracker it links to stays open over Home's first tab.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrushHeadLinkStartTest {

    @Test(timeout = 120_000)
    fun tappedBrushHeadReminderKeepsTheTrackerOpen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        HomeStart.returningUser(StandInToothbrush())
        val home = AppStart.launch()
        // The reminder as the app's brush-head wear check posts it
        Notify.showNotification(app, NotifyChannel.Type.OS_NOTIFICATION_BRUSH_HEAD_USE, "Brush head used 75%", "bhm-75")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val reminder = notifications.allNotifications.single()

        // Home, open and single-top, gets the reminder's link as its new intent
        val opened = AppStart.openNotification(home, reminder.contentIntent)
        Taps.show(opened, "brush-head-link")
        assertTrue(opened === home)
        assertTrue(Taps.shown(opened).any { it is SmartBhTrackerJetPackFragment && it.isResumed })
        assertTrue(notifications.isChannelDeleted("zalvoria_channel"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
