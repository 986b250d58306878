package app.firmware

import android.app.Activity
import android.os.Looper
import android.view.View
import app.home.HomeStart
import app.start.brushFor
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import app.start.shown
import app.start.waitFor
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionContainer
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
import java.time.Duration

/**
 * Job 9.1 with 9.4: the paired stand-in handle on firmware 1.0.0 is connected; My products ->
 * Firmware -> Update with its battery low shows the low-battery dialog; with the battery good,
 * Update shows the update's progress page; the app uploads the
 * image through the handle's firmware port, which it reaches over the byte-stream service, has the
 * handle program it (the handle restarts on it), connects again and reads the new version: the
 * completion page "Firmware update complete", and the firmware page then names the new version
 * and offers no Update. Back, and the handle's brushing is recorded.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class FirmwareUploadStartTest {

    private val brush = StandInToothbrush().placeNearPhone()

    @Test(timeout = 600000)
    fun updateProgramsTheImageAndReadsTheNewVersion() {
        val activity = startUpdate(brush, lowBattery = true)
        val done = waitForDialog(activity, "Continue")
        Taps.show(activity, "fw-update-complete")
        println("dialog: $done")
        assertTrue(done.toString(), "Firmware update complete" in done)
        assertTrue(String(brush.byteStream.programmed!!).contains("version 9.0.0"))
        assertEquals("9.0.0", brush.firmware)
        HomeStart.tap(activity, "Continue")
        val page = Taps.show(activity, "fw-update-new-version")
        assertTrue(page.toString(), "Version 9.0.0" in page)
        // up to date: the page offers no Update
        assertTrue(!activity.findViewById<View>(R.id.update_button).isShown)
        HomeStart.back(activity)
        brushAfterThePage(activity, brush, "fw-update-left")
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/** The paired handle, connected: Menu -> My products -> Firmware -> Update, to the progress page. */
internal fun startUpdate(brush: StandInToothbrush, lowBattery: Boolean = false): Activity {
    HomeStart.returningUser(brush).syncPreference.incrementOnlineStoredSessionsCount()
    brush.switchOn()
    val activity = HomeStart.start()
    repeat(5) { Taps.settle(activity) }
    HomeStart.tab(activity, 3)
    HomeStart.tap(activity, "My products")
    activity.findViewById<View>(R.id.firmware_layout).performClick()
    Taps.settle(activity)
    assertTrue("Version 9.0.0 is available" in Taps.show(activity, "fw-upload-offer"))
    if (lowBattery) {
        brush.battery = 5
        activity.findViewById<View>(R.id.update_button).performClick()
        val low = waitForDialog(activity, "OK", 20)
        Taps.show(activity, "fw-upload-low-battery")
        assertTrue(low.toString(), "Firmware update battery low" in low)
        HomeStart.tap(activity, "OK")
        brush.battery = 80
    }
    activity.findViewById<View>(R.id.update_button).performClick()
    // the progress page, once the handle's battery is read
    val progress = waitForDialog(activity, "Updating: 0 percent", 20)
    Taps.show(activity, "fw-upload-progress")
    assertTrue(progress.toString(), "Update to version 9.0.0" in progress)
    return activity
}

/** Runs the phone's clock second by second, with time for the handle's radio, until a dialog shows [text]. */
internal fun waitForDialog(activity: Activity, text: String, seconds: Int = 120): List<String> {
    repeat(seconds) {
        val dialog = HomeStart.dialogTexts(activity)
        if (text in dialog) return dialog
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
    return HomeStart.dialogTexts(activity)
}

/**
 * The firmware page closed: 20 s on [brush] show the live page; stopped short of the routine's
 * 120 s, the session pauses for its countdown (the pause dialog with End; still open, not stored),
 * then ends in the summary of the stored session.
 */
internal fun brushAfterThePage(activity: Activity, brush: StandInToothbrush, name: String) {
    brush.brush(20)
    brushFor(10)
    val live = Taps.show(activity, "$name-live")
    assertTrue(live.toString(), "Keep brushing" in live)
    brushFor(15)
    val pause = HomeStart.dialogTexts(activity)
    println("[$name-pause] $pause")
    assertTrue(pause.toString(), "End session" in pause && pause.any { it.matches(Regex("0:(0[1-9]|1[0-5])")) })
    assertEquals(emptyList<Int>(), stored(activity))
    waitFor(activity, 60) { "BrushingSummaryFragment" in shown(it) }
    val summary = Taps.show(activity, "$name-summary")
    assertTrue(summary.toString(), "0:20" in summary)
    assertEquals(listOf(20), stored(activity))
}

private fun stored(activity: Activity) =
    (SessionContainer().getSessionsForProfile(activity.contentResolver, UtilityAppContext.getApplicationCache().dummyProfile, 0) ?: emptyList()).map { it.duration }
