package app.start

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.tuscany.bhm.SmartBhTrackerJetPackFragment
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingFragment
import com.philips.cdp.ohc.tuscany.brushing.summary.BrushingSummaryFragment
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Job 6.2: the app's brush-head reminder, tapped, comes to the open Home with its link (`aurora://bhm`), and the
 * brush-head tracker it links to opens over the brushing screen that the switched-on handle opened by itself.
 * A session brushed under it ends in its summary, which takes the place of the brushing screen and the tracker:
 * after Close, Home, and the next two sessions each get their live brushing screen, the one the session
 * reports to, and their summary (4.1, 4.3, 5.1); the three sessions are stored once each.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrushHeadLinkStartTest {

    @Test(timeout = 600_000)
    fun tappedBrushHeadReminderKeepsTheTrackerOpen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val brush = StandInToothbrush()
        val home = startWith(brush)
        waitFor(home) { "BrushingFragment" in shown(it) }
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

        // A session under the tracker ends in its summary; its question answered, Close leaves Home
        val summaries = mutableListOf(brushToTheSummary(home, brush, 40, "under-tracker"))
        waitFor(home, 10) { "Did you floss today?" in AppStart.texts(it) }
        home.findViewById<View>(R.id.inter_no).performClick()
        Taps.settle(home)
        home.findViewById<View>(R.id.summary_close_button).performClick()
        Taps.settle(home)
        assertEquals(null, topScreen(home))

        summaries += brushToTheSummary(home, brush, 50, "after-tracker-first", live = true)
        home.findViewById<View>(R.id.summary_close_button).performClick()
        Taps.settle(home)
        summaries += brushToTheSummary(home, brush, 50, "after-tracker-second", live = true)
        assertStoredOnce(storedSessions(home), listOf(40, 50, 50), summaries)
    }

    /** [seconds] on the handle; with [live], its brushing screen on top, then the summary of the session, its texts. */
    private fun brushToTheSummary(home: Activity, brush: StandInToothbrush, seconds: Int, name: String, live: Boolean = false): List<String> {
        brush.brush(seconds)
        brushFor(10)
        Taps.show(home, "$name-live")
        if (live) {
            val screen = topScreen(home)
            assertTrue(shown(home).toString(), screen is BrushingFragment && screen.isResumed && screen === sessionUi(home))
        }
        waitFor(home, seconds + 30) { topScreen(it) is BrushingSummaryFragment }
        return Taps.show(home, "$name-summary")
    }

    /** The screen stacked on top of Home's pages, as the app's navigation reads it. */
    private fun topScreen(home: Activity) = (home as FragmentActivity).supportFragmentManager.fragments
        .lastOrNull { it.id == R.id.upperContainer || it.id == R.id.fullContainer }

    /** The screen the session's current state sends its events to (the app's default handler when none is set). */
    private fun sessionUi(home: Activity): Any? {
        val machine = AppCacheHelper.getAppModule(home)
        val state = machine.javaClass.getDeclaredMethod("getCurrentState").apply { isAccessible = true }.invoke(machine)
        return Class.forName("app.brushing2.BaseState").getDeclaredField("ui").apply { isAccessible = true }.get(state)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
