package app.start

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingForegroundService
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Three sessions in one run (4.1, 4.3, 4.13): the first from the BRUSH tab; after the summary's
 * Close the handle's next session opens live coaching from Home by itself; after Close and BRUSH
 * again the user leaves the app mid-session, the brushing service keeps it, and the finished
 * session's notification brings the app back to its summary. Each session is stored.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RepeatedSessionsStartTest {

    @Test(timeout = 900000)
    fun threeSessionsInOneRunEachReachTheirSummary() {
        val brush = StandInToothbrush()
        val activity = startWith(brush)
        waitFor(activity) { "Product connected" in AppStart.texts(it) }
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(2)!!.select()
        AppStart.follow(activity)
        val summaries = mutableListOf(brushToTheSummary(activity, brush, "first"))

        // Close: Home; the handle's next session opens the brushing screen by itself
        activity.findViewById<View>(R.id.summary_close_button).performClick()
        Taps.settle(activity)
        assertTrue(shown(activity).toString(), "BrushingSummaryFragment" !in shown(activity))
        summaries += brushToTheSummary(activity, brush, "second")

        // Close, then BRUSH again; the user leaves the app ten seconds into the session
        activity.findViewById<View>(R.id.summary_close_button).performClick()
        Taps.settle(activity)
        tabs.getTabAt(2)!!.select()
        AppStart.follow(activity)
        brush.brush(120)
        brushFor(10)
        val live = Taps.show(activity, "third-session-live")
        assertTrue(live.toString(), "Keep brushing" in live)
        // The phone binds the brushing service the app starts as it leaves
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val service = ComponentName(app, BrushingForegroundService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(service,
            Robolectric.buildService(BrushingForegroundService::class.java).create().get().onBind(Intent().setComponent(service)))
        AppStart.leave(activity)
        assertEquals("BrushingForegroundService", shadowOf(app).nextStartedService?.component?.className?.substringAfterLast('.'))
        brushFor(115)
        // The session ended away from the app: its notification brings the app back to the summary
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(1)
        AppStart.bringBack(activity, shadowOf(notification.contentIntent).savedIntent)
        waitFor(activity, 60) { "BrushingSummaryFragment" in shown(it) }
        summaries += Taps.show(activity, "third-session-summary")
        assertStoredOnce(storedSessions(activity), listOf(120, 120, 120), summaries)
    }

    /** Two minutes on the handle: live coaching, then the summary of the session, its texts. */
    private fun brushToTheSummary(activity: Activity, brush: StandInToothbrush, name: String): List<String> {
        brush.brush(120)
        brushFor(30)
        val live = Taps.show(activity, "$name-session-live")
        assertTrue(live.toString(), "BrushingFragment" in shown(activity) && "Keep brushing" in live)
        brushFor(95)
        waitFor(activity, 60) { "BrushingSummaryFragment" in shown(it) }
        return Taps.show(activity, "$name-session-summary")
    }

    @After
    fun stopApp() = stopKoin()
}
