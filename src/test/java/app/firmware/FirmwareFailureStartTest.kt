package app.firmware

import android.os.Looper
import app.home.HomeStart
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.FirmwareTroubleshootView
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
 * Job 9.1's failure and interruption: the paired stand-in's firmware port refuses the image, and
 * the app shows its troubleshoot page over the progress page; Try again, with the handle now
 * taking the image, starts the update over; the handle switched off while the image goes to it
 * closes the progress page, and the search for the handle ends in "No hand found".
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class FirmwareFailureStartTest {

    private val brush = StandInToothbrush().placeNearPhone()

    @Test(timeout = 600000)
    fun refusedImageThenHandleSwitchedOff() {
        brush.byteStream.canDownload = false
        val activity = startUpdate(brush)
        val failed = waitForDialog(activity, "Try again")
        Taps.show(activity, "fw-update-failed")
        println("dialog: $failed")
        assertTrue(HomeStart.showing<FirmwareTroubleshootView>(activity))

        brush.byteStream.canDownload = true
        HomeStart.tap(activity, "Try again")
        val again = waitForDialog(activity, "Updating: 0 percent", 20)
        assertTrue(again.toString(), "Update to version 9.0.0" in again && "Try again" !in again)
        repeat(100) {
            if (brush.byteStream.state == "DOWNLOADING") return@repeat
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        assertEquals("DOWNLOADING", brush.byteStream.state)
        brush.switchOff()
        val lost = waitForDialog(activity, "No hand found", 90)
        Taps.show(activity, "fw-update-interrupted")
        println("dialog: $lost")
        assertTrue(lost.toString(), "Connect later" in lost && "Updating: 0 percent" !in lost)
        assertEquals("1.0.0", brush.firmware)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/** Job 9.1 cancelled: Cancel on the progress page before the image goes out; the handle gets none of it. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class FirmwareCancelStartTest {

    private val brush = StandInToothbrush().placeNearPhone()

    @Test(timeout = 600000)
    fun cancelledUpdateSendsNoImage() {
        val activity = startUpdate(brush)
        assertEquals("IDLE", brush.byteStream.state)
        HomeStart.tap(activity, "Cancel")
        repeat(10) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals(0, brush.byteStream.image.size())
        assertTrue(brush.byteStream.state, brush.byteStream.state != "DOWNLOADING")
        assertEquals("1.0.0", brush.firmware)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
