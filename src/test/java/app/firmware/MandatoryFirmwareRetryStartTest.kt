package app.firmware

import android.os.Looper
import app.home.HomeStart
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import app.start.pairedEarlier
import com.philips.cdp.ohc.tuscany.brushing.live.BleConsentFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Job 9.2's failure: the paired HX741X on 1.0.0 refuses the mandatory image, and the mandatory
 * page shows its failure dialog; Try again, the handle now taking the image, starts the update
 * again, which ends in "Firmware update complete" with the handle on 9.0.0. No Bluetooth consent
 * page covers the update page.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MandatoryFirmwareRetryStartTest {

    private val brush = StandInToothbrush(model = "HX741X").placeNearPhone()

    @Test(timeout = 600000)
    fun refusedImageThenTryAgainUpdates() {
        pairedEarlier(brush)
        brush.byteStream.canDownload = false
        brush.switchOn()
        val activity = HomeStart.start()
        repeat(5) { Taps.settle(activity) }
        HomeStart.tab(activity, 2)
        val failed = waitForDialog(activity, "Try again")
        Taps.show(activity, "mandatory-fw-failed")
        println("dialog: $failed shown: ${Taps.shown(activity).map { it.javaClass.simpleName }}")
        assertTrue(failed.toString(), "Firmware update failed" in failed)
        assertEquals("1.0.0", brush.firmware)

        brush.byteStream.canDownload = true
        HomeStart.tap(activity, "Try again")
        val done = waitForDialog(activity, "Continue")
        Taps.show(activity, "mandatory-fw-retried")
        println("dialog: $done shown: ${Taps.shown(activity).map { it.javaClass.simpleName }}")
        assertTrue(done.toString(), "Firmware update complete" in done)
        assertEquals("9.0.0", brush.firmware)
        assertFalse(HomeStart.showing<BleConsentFragment>(activity))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
