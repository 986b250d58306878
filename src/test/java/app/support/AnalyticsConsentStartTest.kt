package app.support

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import apptentive.com.android.feedback.Apptentive
import com.philips.ohc.sonicpro.R
import com.philips.platform.appinfra.tagging.AppTagging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The analytics switch of the privacy settings: turned on, the app's pages are tracked and its
 * feedback events engaged (13.4); turned off, the next tracked page is not recorded (20.5).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnalyticsConsentStartTest {

    @Test
    fun analyticsSwitchGatesTrackingAndFeedback() {
        val home = startedAndSignedIn()

        // Analytics on, then the app opened again from the launcher: its pages are tracked and
        // the launch's feedback event is engaged
        analyticsSwitch(home).performClick()
        Taps.settle(home)
        val engaged = Apptentive::class.java.getDeclaredField("engagedEvents").apply { isAccessible = true }.get(null) as List<*>
        val before = AppTagging.getRecordedEvents().size
        val again = AppStart.launch()
        Taps.settle(again)
        println("Analytics on, tracked: ${AppTagging.getRecordedEvents().drop(before)}; feedback: $engaged")
        assertTrue(AppTagging.getRecordedEvents().size > before)
        assertEquals(listOf("App Launch"), engaged)

        // Analytics off: the next launch is neither tracked nor engaged
        analyticsSwitch(again).performClick()
        Taps.settle(again)
        val off = AppTagging.getRecordedEvents()
        val last = AppStart.launch()
        Taps.settle(last)
        println("Analytics off, tracked: ${AppTagging.getRecordedEvents().drop(off.size)}; feedback: $engaged")
        AppStart.screenshot(last, File("target/analytics-off.png"))
        assertEquals(off, AppTagging.getRecordedEvents())
        assertEquals(listOf("App Launch"), engaged)
    }

    /** Menu -> Settings -> Privacy settings, and the analytics consent's switch there. */
    private fun analyticsSwitch(home: Activity): Switch {
        Screen.scroll(home)
        AppStart.follow(home)
        Screen.tap(home, "Feature tour pg 6")
        AppStart.follow(home)
        home.findViewById<View>(R.id.privacy_settings2).performClick()
        Taps.settle(home)
        val row = Screen.shown(home).filterIsInstance<TextView>().single { it.text.toString() == "Analytics consent description" }
        var parent = row.parent as ViewGroup
        while (Screen.shown(home).none { it is Switch && isIn(it, parent) }) parent = parent.parent as ViewGroup
        return Screen.shown(home).filterIsInstance<Switch>().single { isIn(it, parent) }
    }

    private fun isIn(view: View, group: ViewGroup): Boolean =
        generateSequence(view.parent) { it.parent }.any { it === group }

    @After
    fun stopApp() {
        stopKoin()
    }
}
