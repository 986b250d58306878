package app.home

import android.bluetooth.BluetoothGatt
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import app.support.Screen
import com.philips.cdp.ohc.tuscany.brushing.live.advance.ToothbrushSettingsFragment
import com.philips.cdp.ohc.tuscany.handle_controls.ui.ErrorDialogFragment
import com.philips.cdp.ohc.tuscany.handle_controls.ui.IntensityTab
import com.philips.cdp.ohc.tuscany.handle_controls.ui.ModeSelectionAdapter
import com.philips.cdp.ohc.tuscany.handle_controls.ui.ModeSelectionFragment
import com.philips.cdp.ohc.tuscany.menu.guided_brushing_settings.GuidedSettingsFragment
import com.philips.ohc.sonicpro.R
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
 * family show the connected handle's mode and intensities, and a chosen intensity, scrubbing
 * feedback and mode are written to the handle once their rows' status overlays have swept in, and a
 * mode the handle refuses shows an error and keeps the earlier one (7.3);
 * Guided brushing for a motion sensor handle opens the focus areas and stores a new starting molar (7.4).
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

        // The handle's medium (1) is the chosen intensity; Low (0), then High (2), each written
        // to the handle and shown: frames are drawn while the phone's clock runs
        val intensity = Screen.shown(activity).filterIsInstance<IntensityTab>().first()
        assertEquals(1, intensity.selectedTabPosition)
        for (level in listOf(0, 2)) {
            intensity.getTabAt(level)!!.view.performClick()
            drawFramesUntil { brush.intensity == level }
            Taps.show(activity, "handle-intensity-$level")
            assertEquals(level, brush.intensity)
            assertEquals(level, intensity.selectedTabPosition)
            // The user waits for the row's overlay to sweep out and the handle's report to come back
            drawFramesUntil { false }
            assertEquals(level, intensity.selectedTabPosition)
        }

        // Scrubbing feedback on (a user's touch): bit 11 of the handle's settings word
        val feedback = activity.findViewById<CompoundButton>(R.id.switch_scrubbing_feedback)
        feedback.isPressed = true
        feedback.performClick()
        feedback.isPressed = false
        drawFramesUntil { brush.settings and 0x0800 != 0 }
        Taps.show(activity, "handle-feedback")
        assertTrue(brush.writes.any { it.first == StandInToothbrush.SETTINGS })
        assertEquals(0x0800, brush.settings and 0x0800)
        assertTrue(feedback.isChecked)

        // The mode card opens the modes; White (1) is written as the handle's routine once its row's overlay has swept in
        activity.findViewById<View>(R.id.lyt_mode_select).performClick()
        Taps.settle(activity)
        Taps.show(activity, "handle-modes")
        assertTrue(HomeStart.showing<ModeSelectionFragment>(activity))
        val modes = activity.findViewById<RecyclerView>(R.id.rv_mode_select)
        modes.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        drawFramesUntil { brush.mode == 1 }
        assertTrue(brush.writes.any { it.first == StandInToothbrush.ROUTINE_IDS && it.second.contentEquals(byteArrayOf(1)) })
        assertEquals(1, brush.mode)
        Taps.settle(activity)
        val chosen = Taps.show(activity, "handle-mode")
        assertTrue(chosen.toString(), "White" in chosen)
        assertTrue(modes.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.rd_mode).isChecked)

        // The handle refuses Gum health (2): the error shows and White stays chosen
        brush.writeRefusal = BluetoothGatt.GATT_WRITE_NOT_PERMITTED
        modes.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        drawFramesUntil { HomeStart.showing<ErrorDialogFragment>(activity) }
        Taps.show(activity, "handle-mode-refused")
        assertTrue(HomeStart.showing<ErrorDialogFragment>(activity))
        assertEquals(1, brush.mode)
        assertEquals(1, (modes.adapter as ModeSelectionAdapter).selectedPosition)
    }

    /** Draws the window while the phone's clock runs, as a phone's frames do, until the handle holds the write. */
    private fun drawFramesUntil(written: () -> Boolean) = repeat(50) {
        if (written()) return@repeat
        InstrumentationRegistry.getInstrumentation().uiAutomation.takeScreenshot()
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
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
        val molarView = { Taps.shown(activity).first { it.javaClass.simpleName == "MolarLocationSettingFragment" }.requireView() }
        val centre = { molarView().findViewById<android.widget.TextView>(R.id.messageCenter).text.toString() }
        val savedCentre = centre()
        // A cancelled choice leaves the centre message on the saved start molar
        HomeStart.tap(activity, "Txt edit")
        HomeStart.tap(activity, "Start molar lr")
        molarView().findViewById<View>(R.id.toolbar_cancel).performClick()
        Taps.settle(activity)
        assertEquals(savedCentre, centre())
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
