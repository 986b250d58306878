package app.start

import app.home.HomeStart
import app.start.Taps.show
import app.start.Taps.shown
import com.philips.cdp.ohc.tuscany.bhm.SmartBhTrackerJetPackFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * 8.1 with the smart brush head of the stand-in's family: the paired handle connects, the app reads
 * its head's serial, model, ring id, lifetime limit and usage, and Menu -> My brush head shows that
 * head and the sessions it has left. A class of its own: the app's process-wide state outlives a
 * start in one JVM (a device starts a new process), and surefire gives each class its own JVM.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class SmartHeadTrackerStartTest {

    @Test(timeout = 600000)
    fun trackerShowsTheHandlesSmartHead() {
        val brush = StandInToothbrush().placeNearPhone().apply { brushHeadRingId = 2 }
        val preferences = HomeStart.returningUser(brush)
        brush.switchOn()
        val activity = AppStart.launch()
        // Home's card follows the connection's download of stored sessions (none) to its end.
        assertTrue("Just synced" in HomeStart.waitFor(activity, "Just synced"))
        assertEquals(2, preferences.brushHeadPreference.brushHeadRingId)
        HomeStart.openMenuRow(activity, "My brush head")
        val tracker = show(activity, "bhm-smart-tracker")
        assertTrue(shown(activity).any { it is SmartBhTrackerJetPackFragment })
        assertTrue("Brush head premium plaque control" in tracker && "85" in tracker)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
