/*
 * Checks that the My products labels follow the connected handle's readings as they change. The
 * test starts with the battery at 55 and expects Good and Clean. It then sets the battery to 15
 * and chooses mode 2, and expects "HC intensity low" and "Gum Health". The two TextViews are
 * looked up once and re-read on each poll, so the page must update these same views in place.
 */
package app.start

import android.widget.TextView
import app.home.HomeStart
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 20.3, the handle's readings: My products shows the connected handle's battery level and
 * mode, and follows the handle when its battery runs low and its mode button picks another routine.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class HandleReadingsStartTest {

    @Test(timeout = 600000)
    fun myProductsFollowTheHandlesBatteryAndMode() {
        val brush = StandInToothbrush().placeNearPhone()
        brush.battery = 55
        val activity = HomeStart.connectedHome(brush)
        HomeStart.openMenuRow(activity, "My products")
        val battery = activity.findViewById<TextView>(R.id.batteryTextView)
        val mode = activity.findViewById<TextView>(R.id.modeTextView)
        // The assertions wait on await, because the labels may only reach these values after the
        // page opens.
        ShopStart.await(activity) { battery.text.toString() == "Good" && mode.text.toString() == "Clean" }
        Taps.show(activity, "handle-readings")
        assertEquals("Good", battery.text.toString())
        assertEquals("Clean", mode.text.toString())

        brush.battery = 15
        brush.chooseMode(2)
        // Both labels must change together before the wait ends.
        ShopStart.await(activity) { battery.text.toString() == "HC intensity low" && mode.text.toString() == "Gum Health" }
        Taps.show(activity, "handle-readings-changed")
        assertEquals("HC intensity low", battery.text.toString())
        assertEquals("Gum Health", mode.text.toString())
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
