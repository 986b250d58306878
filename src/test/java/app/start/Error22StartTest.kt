package app.start

import app.home.HomeStart
import app.support.Screen
import com.philips.cdp.ohc.tuscany.brushing.live.advance.BeforeBrushingFragment
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot.TroubleShootError22Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * Job 4.12: a user who pairs a handle from Home's BRUSH tab (the device switch, 2.14) stays on the
 * connector the app chose at its start with no handle stored. Back on Home the handle is switched
 * off and on, and its connection ends with GATT status 22: Home shows the Error 22 page, whose
 * Continue connects the handle and opens the brushing screen.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Error22StartTest {

    @Test(timeout = 300_000)
    fun status22OnHomeShowsTheError22Page() {
        HomeStart.returningUser()
        val brush = StandInToothbrush(model = "HX962X").placeNearPhone()
        brush.sensorLockedUp = false
        brush.switchOn()
        val home = HomeStart.start()
        HomeStart.tab(home, 2)
        Screen.tap(home, "OK")
        val onboarding = AppStart.open(home)
        val shown = { Taps.shown(onboarding).map { it.javaClass.simpleName } }
        Taps.await { "ConnectToothbrushFragment" in shown() }
        Screen.tap(onboarding, "Next")
        repeat(2) { Taps.settle(onboarding) }
        Taps.tap(onboarding, "dartCancel")
        AppStart.close(onboarding, home)
        HomeStart.tab(home, 0)
        assertTrue("Product connected" in HomeStart.waitFor(home, "Product connected"))

        brush.switchOff()
        HomeStart.waitFor(home, "Connection help")
        brush.refusal = 22
        brush.switchOn()
        val page = { Taps.shown(home).lastOrNull { it is TroubleShootError22Fragment } }
        Taps.await(60) { page() != null }
        val texts = Taps.show(home, "error22-page")
        val shownPage = page() as? TroubleShootError22Fragment
        assertTrue("no Error 22 page", shownPage != null)
        assertEquals("Connection help", shownPage!!.binding.title.text.toString())
        assertTrue(texts.toString(), "Continue" in texts && "Cancel" in texts)

        // Continue connects the handle again and opens the brushing screen: the pre-brushing page
        Screen.tap(home, "Continue")
        repeat(10) { if (Taps.shown(home).none { it is BeforeBrushingFragment }) Taps.settle(home) }
        HomeStart.waitFor(home, "Prebrush connected title", 30)
        val after = Taps.show(home, "error22-continue")
        assertTrue(page() == null && Taps.shown(home).any { it is BeforeBrushingFragment })
        assertTrue(after.toString(), "Prebrush connected title" in after)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
