package app.start

import android.app.Activity
import android.view.View
import app.support.Screen
import com.philips.cdp.ohc.utility.datamodel.model.device.DeviceContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * A new user from Get started: the product choice, analytics accepted, the privacy notice and
 * terms accepted with Done, which goes on to the device search.
 */
internal fun toDeviceSearch(activity: Activity) {
    for (id in listOf(R.id.getStartedButton, R.id.connectedProductLayout, R.id.accept_consent)) {
        activity.findViewById<View>(id).performClick()
        AppStart.follow(activity)
    }
    activity.findViewById<View>(R.id.fwd_img).performClick()
}

/**
 * A new user's device search finds the switched-on stand-in toothbrush (of a model onboarding
 * pairs), connects it, stores it as the user's device and shows it connected; Next goes on to the
 * login step (2.9-2.11).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PairingStartTest {

    @Test(timeout = 600_000)
    fun newUserPairsTheStandInFromOnboarding() {
        val brush = StandInToothbrush(model = "HX962X").placeNearPhone()
        brush.switchOn()
        val activity = AppStart.launch()
        toDeviceSearch(activity)
        val shown = { Taps.shown(activity).map { it.javaClass.simpleName } }
        Taps.await { "ConnectToothbrushFragment" in shown() && "Next" in AppStart.texts(activity) }

        val connected = Taps.show(activity, "pairing-connected")
        assertTrue(shown().toString(), "ConnectToothbrushFragment" in shown())
        assertTrue(connected.toString(), "Next" in connected)
        // The app read the handle's model, serial and firmware and stored it as the user's device.
        val device = DeviceContainer().getDeviceByDeviceId(activity.contentResolver, brush.address).single()
        assertEquals(brush.model, device.modelNumber)
        assertEquals(brush.serial, device.serialNumber)
        assertEquals(brush.model, SharedPreferencesHelper.getInstance(activity).onboardingPreference.lastConnectedHandleModelNo)

        // Confirmed with Next, onboarding goes on to its login step.
        Screen.tap(activity, "Next")
        repeat(4) { Taps.settle(activity) }
        assertTrue("Log in or create an account" in Taps.show(activity, "pairing-next"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
