package app.home

import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import app.support.Screen
import com.philips.cdp.ohc.tuscany.brushing.live.advance.ToothbrushSettingsFragment
import com.philips.cdp.ohc.tuscany.handle_controls.ui.IntensityTab
import com.philips.cdp.ohc.tuscany.menu.guided_brushing_settings.GuidedSettingsFragment
import focusarea.FocusAreaFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowView
import java.time.Duration

/**
 * The handle's settings from the menu (6.13's feature rows): App controls for the stand-in's
 * family show the connected handle's mode and intensities, and a chosen intensity is written to the
 * handle once its row's status overlay has swept in (7.3); Guided brushing for a motion
 * sensor handle opens the focus areas and stores a new starting molar (7.4).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class HandleSettingsStartTest {

    /** View animations end as on a phone, when frames are drawn (Robolectric's own runner clears them undrawn). */
    @Before
    fun realViewAnimations() = ShadowView.setUseRealViewAnimations(true)

    @Test(timeout = 600000)
    fun appControlsShowTheConnectedHandlesSettings() {
        val brush = StandInToothbrush().placeNearPhone()
        val activity = HomeStart.connectedHome(brush)
        HomeStart.openMenuRow(activity, "App controls header")
        val controls = Taps.show(activity, "handle-app-controls")
        assertTrue(HomeStart.showing<ToothbrushSettingsFragment>(activity))
        // The handle's own settings, read from it: its mode and the intensity choices
        assertTrue(controls.toString(), "Product connected" in controls && "Mode clean" in controls)
        assertTrue(controls.toString(), controls.containsAll(listOf("HC intensity low", "HC intensity medium", "HC intensity high")))

        // High (2) instead of the handle's medium: frames are drawn while the phone's clock runs
        Screen.shown(activity).filterIsInstance<IntensityTab>().first().getTabAt(2)!!.view.performClick()
        repeat(50) {
            if (brush.intensity == 2) return@repeat
            InstrumentationRegistry.getInstrumentation().uiAutomation.takeScreenshot()
            Thread.sleep(40)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        Taps.show(activity, "handle-intensity")
        assertEquals(2, brush.intensity)
    }

    @Test(timeout = 600000)
    fun guidedBrushingStoresTheStartingMolar() {
        val brush = StandInToothbrush(model = "HX962X").placeNearPhone()
        val preferences = HomeStart.returningUser(brush)
        HomeStart.signedIn()
        val activity = HomeStart.start()
        HomeStart.openMenuRow(activity, "Guided brushing")
        val rows = Taps.show(activity, "handle-guided")
        assertTrue(HomeStart.showing<GuidedSettingsFragment>(activity))
        assertTrue(rows.toString(), "Focus area" in rows && "Settings start location" in rows)

        HomeStart.tap(activity, "Focus area")
        Taps.show(activity, "handle-focus-areas")
        assertTrue(HomeStart.showing<FocusAreaFragment>(activity))
        HomeStart.back(activity)

        val before = preferences.brushingPreference.startSegment
        HomeStart.tap(activity, "Settings start location")
        HomeStart.tap(activity, "Txt edit")
        HomeStart.tap(activity, "Start molar lr")
        HomeStart.tap(activity, "Menu save")
        Taps.show(activity, "handle-start-molar")
        assertTrue(Taps.shown(activity).any { it.javaClass.simpleName == "MolarLocationSettingFragment" })
        println("startSegment: $before -> ${preferences.brushingPreference.startSegment}")
        assertNotEquals(before, preferences.brushingPreference.startSegment)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
