package app.start

import app.firmware.brushAfterThePage
import app.home.HomeStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 1.5, 9.5 and 9.1 from the app closed: the firmware reminder for the paired HX992X on 1.4.0,
 * tapped, starts Home with its link; the update page opens, and Update runs to "Firmware update
 * complete" with no brushing or Bluetooth consent page over it, the handle on 9.0.0. Continue,
 * Back, and the handle's brushing is recorded.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class FirmwareReminderStartTest {

    private val brush = StandInToothbrush(firmware = "1.4.0").placeNearPhone()
    private val pages = PagesSeen.register()

    @Test(timeout = 600_000)
    fun reminderTappedWithTheAppClosedRunsTheUpdate() {
        val reminder = firmwareReminder(brush)
        // The phone starts the reminder's intent: Home, without the splash
        val home = AppStart.launch(shadowOf(reminder.contentIntent).savedIntent)
        assertEquals("aurora://firmwareupdate", home.intent.action)
        runReminderUpdate(home, brush, pages, "firmware-reminder")
        HomeStart.tap(home, "Continue")
        HomeStart.back(home)
        brushAfterThePage(home, brush, "firmware-reminder-left")
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
