package app.start

import android.view.View
import app.onboarding.MultipleHandlesFragment
import app.onboarding.TeaserFragment
import app.support.Screen
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import onboarding.unsupported.UnsupportedDeviceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * A new user who accepts analytics and the terms comes to the device search. A switched-on handle
 * of a model the app does not support (the stand-in as HX992X) is turned away with the
 * unsupported-device notice (2.12), whose Connect new device goes back to the search, which
 * settles and waits for a handle. Two supported handles switched on then are told as such (the
 * multiple-handles notice, 2 toothbrushes found); the phone turned with it shown comes back to the
 * search.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceSearchStartTest {

    @Test(timeout = 180_000)
    fun anUnsupportedHandleIsTurnedAwayAndTheSearchWaitsForAnother() {
        val unsupported = StandInToothbrush(model = "HX992X").placeNearPhone().apply { switchOn() }
        val activity = AppStart.launch()
        toDeviceSearch(activity)
        Taps.await { Taps.shown(activity).any { it is UnsupportedDeviceFragment } }
        val preferences = SharedPreferencesHelper.getInstance(activity).onboardingPreference
        assertTrue("Toothbrush not supported" in Taps.show(activity, "device-unsupported"))
        assertEquals(OnBoardingStates.DEVICE_NOT_SUPPORTED.value, preferences.onboardingNewCurrentState)

        activity.findViewById<View>(R.id.connectNewDevice).performClick()
        Taps.settle(activity)
        val texts = Taps.show(activity, "device-search")
        assertTrue(Taps.shown(activity).any { it is TeaserFragment })
        assertTrue("Searching toothbrush" in texts)
        assertEquals(OnBoardingStates.DEVICE_SEARCH.value, preferences.onboardingNewCurrentState)

        unsupported.switchOff()
        StandInToothbrush(address = "C0:FF:EE:00:00:02", model = "HX962X", serial = "SB0000000002").placeNearPhone().switchOn()
        StandInToothbrush(address = "C0:FF:EE:00:00:03", model = "HX962X", serial = "SB0000000003").placeNearPhone().switchOn()
        Taps.await { Taps.shown(activity).any { it is MultipleHandlesFragment } }
        assertTrue("2 toothbrushes found" in Screen.texts(activity))
        // The phone turns with the notice shown: onboarding is built again at its step, the search
        val turned = AppStart.recreate(activity)
        assertTrue(Taps.shown(turned).any { it is TeaserFragment })
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
