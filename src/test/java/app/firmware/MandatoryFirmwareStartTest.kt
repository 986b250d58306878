package app.firmware

import android.app.Activity
import android.os.Looper
import app.home.HomeStart
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import app.start.pairedEarlier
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
 * Job 9.2: the paired handle's family (HX741X, feature set Five) asks for firmware 9.0.0 in
 * handle_feature.json and the handle runs 1.0.0. On the BRUSH tab the app connects, reads a good
 * battery and pushes the mandatory update page, which uploads the bundled image by itself; after
 * "Firmware update complete", Continue leaves the brushing screen, in place of the update page,
 * and the handle's brushing is recorded.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MandatoryFirmwareStartTest {

    private val brush = StandInToothbrush(model = "HX741X").placeNearPhone()

    @Test(timeout = 600000)
    fun brushTabForcesTheUpdateThenAllowsBrushing() {
        pairedEarlier(brush)
        brush.switchOn()
        val activity = HomeStart.start()
        repeat(5) { Taps.settle(activity) }
        HomeStart.tab(activity, 2)
        for (second in 1..60) {
            if (shown(activity).contains("MandatoryFirmwareUpdateFragment")) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertTrue(shown(activity).toString(), "MandatoryFirmwareUpdateFragment" in shown(activity))
        val done = waitForDialog(activity, "Continue")
        Taps.show(activity, "mandatory-fw-complete")
        assertTrue(done.toString(), "Firmware update complete" in done)
        assertEquals("9.0.0", brush.firmware)

        HomeStart.tap(activity, "Continue")
        for (second in 1..30) {
            if (shown(activity).lastOrNull() == "BrushingFragment") break
            Taps.settle(activity)
        }
        Taps.show(activity, "mandatory-fw-brushing")
        assertEquals(shown(activity).toString(), "BrushingFragment", shown(activity).last())
        assertTrue(shown(activity).toString(), "MandatoryFirmwareUpdateFragment" !in shown(activity))
        brushAfterThePage(activity, brush, "mandatory-fw")
    }

    private fun shown(activity: Activity) = Taps.shown(activity).map { it.javaClass.simpleName }

    @After
    fun stopApp() {
        stopKoin()
    }
}
