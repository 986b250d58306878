package app.firmware

import app.home.HomeStart
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * Job 9.1 with 9.4: the paired stand-in handle on firmware 1.0.0 is connected; My products ->
 * Firmware -> Update checks its battery, shows the update's progress page and has the handle
 * restart into update mode through its firmware port, which the app reaches over the handle's
 * byte-stream service; the app connects to the restarted handle and uploads the whole image, the
 * page counting up to 100 percent.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class FirmwareUploadStartTest {

    @Test(timeout = 600000)
    fun updateUploadsTheImageToTheRestartedHandle() {
        val brush = StandInToothbrush().placeNearPhone()
        HomeStart.returningUser(brush)
        brush.switchOn()
        val activity = HomeStart.start()
        repeat(5) { Taps.settle(activity) }
        HomeStart.tab(activity, 3)
        HomeStart.tap(activity, "My products")
        activity.findViewById<android.view.View>(R.id.firmware_layout).performClick()
        Taps.settle(activity)
        assertTrue("Version 9.0.0 is available" in Taps.show(activity, "fw-upload-offer"))

        activity.findViewById<android.view.View>(R.id.update_button).performClick()
        // the progress page, while the handle's battery is read and the port is reached
        var dialog = HomeStart.dialogTexts(activity)
        repeat(40) {
            if ("Updating: 0 percent" !in dialog) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                dialog = HomeStart.dialogTexts(activity)
            }
        }
        Taps.show(activity, "fw-upload-progress")
        println("dialog: $dialog")
        assertTrue(dialog.toString(), "Update to version 9.0.0" in dialog && "Updating: 0 percent" in dialog)
        repeat(3) { Taps.settle(activity) }
        // the port was put PROGRAMMING with no image: the handle restarted into update mode
        assertArrayEquals(ByteArray(0), brush.byteStream.programmed)
        // the app connects to the restarted handle again and, 5 s later, uploads the image
        repeat(30) {
            if ("Updating: 100 percent" !in dialog) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
                Taps.settle(activity)
                dialog = HomeStart.dialogTexts(activity)
            }
        }
        Taps.show(activity, "fw-upload-done")
        println("dialog: $dialog")
        assertTrue(dialog.toString(), "Updating: 100 percent" in dialog)
        assertEquals("DOWNLOADING", brush.byteStream.state)
        assertTrue(brush.byteStream.size > 0)
        assertEquals(brush.byteStream.size, brush.byteStream.image.size())
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
