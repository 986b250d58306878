package app.firmware

import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.home.HomeStart
import app.start.AppStart
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import app.support.Screen
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 9.3: a new user's device search meets the stand-in HX962X on firmware 1.0.0, which ends the
 * first connection with GATT status 22; Connection help -> Continue searches again, the handle
 * connects and onboarding opens its firmware page, which updates the handle to the bundled 9.0.0:
 * the progress rises, the page scans for the restarted handle, reads the new version and shows
 * "Firmware update complete"; Continue moves onboarding on to its next step, the connected
 * handle's page (Next). The handle's motion sensor works (a locked-up one is 4.9's job).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class OnboardingFirmwareStartTest {

    @Test(timeout = 600_000)
    fun error22WhilePairingUpdatesTheHandleThenOnboardingGoesOn() {
        val brush = StandInToothbrush(model = "HX962X").placeNearPhone()
        brush.refusal = 22
        brush.sensorLockedUp = false
        brush.switchOn()
        val activity = AppStart.launch()
        activity.findViewById<View>(R.id.getStartedButton).performClick()
        AppStart.follow(activity)
        activity.findViewById<View>(R.id.connectedProductLayout).performClick()
        AppStart.follow(activity)
        activity.findViewById<View>(R.id.accept_consent).performClick()
        AppStart.follow(activity)
        activity.findViewById<View>(R.id.fwd_img).performClick()
        val shown = { Taps.shown(activity).map { it.javaClass.simpleName } }
        Taps.await { "Connection help" in AppStart.texts(activity) }
        assertTrue(Taps.show(activity, "ob-fw-connection-help").toString(), "Continue" in AppStart.texts(activity))
        HomeStart.tap(activity, "Continue")
        Taps.await { "ObFirmwareUpdateFragment" in shown() }
        assertTrue(shown().toString(), "ObFirmwareUpdateFragment" in shown())
        // the phone's clock keeps to real time, as the page's timers race the handle's answers
        Taps.await(30) { HomeStart.dialogTexts(activity).any { it.startsWith("Updating: ") } }
        val progress = HomeStart.dialogTexts(activity)
        Taps.show(activity, "ob-fw-progress")
        assertTrue(progress.toString(), "Update to version 9.0.0" in progress)
        // the percentages the page shows, each as its label takes it (on a loaded machine several
        // come between two looks), up to 120 s
        val percents = progress.filter { it.startsWith("Updating: ") }.toMutableSet()
        Screen.shown(activity).filter { it.id == R.id.downloading_percentage_text }
            .forEach { (it as TextView).doAfterTextChanged { text -> percents += text.toString() } }
        Taps.await(120) {
            val dialog = HomeStart.dialogTexts(activity)
            percents += dialog.filter { it.startsWith("Updating: ") }
            "Firmware update complete" in dialog
        }
        val done = Taps.show(activity, "ob-fw-complete")
        println("progress: $percents, then: ${HomeStart.dialogTexts(activity)}")
        assertTrue(percents.toString(), percents.any { it != "Updating: 0 percent" })
        assertTrue(done.toString(), "Firmware update complete" in HomeStart.dialogTexts(activity))
        HomeStart.tap(activity, "Continue")
        repeat(3) { Taps.settle(activity) }
        val next = Taps.show(activity, "ob-fw-next")
        println("next: ${shown()} ${HomeStart.dialogTexts(activity)}")
        assertEquals("9.0.0", brush.firmware)
        assertTrue(shown().toString(), "ConnectToothbrushFragment" in shown() && "Next" in next)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
