package app.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import app.support.Screen
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import app.home.HomeStart
import com.philips.cdp.ohc.tuscany.CalibrationManager
import java.io.File
import app.calibration.TroubleshootFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * A never-calibrated motion-sensor handle that was moved while it measured its gyroscope offsets
 * (4.8): the analysis fails the download's first measurement; the user taps Try again and waits
 * while the second comes down; it fails too and offers Troubleshoot, which opens the calibration
 * help page; no calibration is kept.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CalibrationTroubleshootStartTest {

    @Test(timeout = 600000)
    fun movedHandleFailsTwiceThenTroubleshoots() {
        val brush = StandInToothbrush(model = "HX962X")
        brush.sensorLockedUp = false
        // Two sessions brushed away from the phone, each put down moving: two measurements, one download
        val moved = listOf(900, -600, 350)
        brush.storeOfflineSession(120, gyroOffsets = moved)
        brush.storeOfflineSession(120, agoSeconds = 1800, gyroOffsets = moved)
        // the second measurement comes down only after the user has tapped Try again
        brush.heldSession = 2
        val activity = startWith(brush)
        waitFor(activity, 60) { "Try again" in HomeStart.dialogTexts(it) }
        val first = HomeStart.dialogTexts(activity)
        Screen.tap(activity, "Try again")
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        val retried = HomeStart.dialogTexts(activity)
        println("[first failure] $first [after Try again] $retried")
        assertTrue(first.toString(), "Calibration fail" in first)
        assertTrue(retried.toString(), "Calibration inprogress" in retried && "Try again" !in retried)
        brush.heldSession = null
        waitFor(activity, 60) { "Troubleshoot" in HomeStart.dialogTexts(it) }
        val failed = HomeStart.dialogTexts(activity)
        println("[second failure] $failed")
        assertTrue(failed.toString(), "Calibration fail" in failed)
        // The help page opens at once; read it before the handle's radio can bring the next prompt
        Screen.tap(activity, "Troubleshoot")
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        assertTrue(HomeStart.showing<TroubleshootFragment>(activity))
        val page = HomeStart.dialogTexts(activity)
        println("[troubleshoot] ${Taps.shown(activity).map { f -> f.javaClass.simpleName }} $page")
        val window = Taps.shown(activity).filterIsInstance<TroubleshootFragment>().single().requireDialog().window!!.decorView
        val shot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
        File("target/calibration-troubleshoot.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(page.toString(), page.containsAll(listOf("Calibration troubleshoot", "Calibration q 1", "Calibration q 2")))
        assertTrue(CalibrationManager.isCalibrationRequired(activity))
    }

    @After
    fun stopApp() = stopKoin()
}
