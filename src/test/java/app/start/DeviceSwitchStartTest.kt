package app.start

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import app.support.Screen
import com.google.android.material.tabs.TabLayout
import com.philips.ohc.sonicpro.R
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Job 2.14 from a returning user's start: the BRUSH tab of a user with no active handle offers to
 * associate one; OK starts onboarding on the device-switching path, which finds the switched-on
 * handle, shows it connected and, after the DART offer is closed, returns to Home with RESULT_OK.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceSwitchStartTest {

    @Test(timeout = 300_000)
    fun brushTabWithoutAHandleOffersTheAssociationAndOkPairsOneBackToHome() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = SharedPreferencesHelper.getInstance(app)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        val brush = StandInToothbrush(model = "HX962X").placeNearPhone()
        brush.switchOn()
        val home = AppStart.launch()
        Taps.show(home, "switch-home")
        home.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        AppStart.follow(home)
        Taps.show(home, "switch-dialog")
        println("Dialog: ${Screen.texts(home)}")
        Screen.tap(home, "OK")
        val onboarding = AppStart.open(home)
        assertTrue(onboarding is OnBoardingActivity)
        assertEquals("DEVICE_SWITCHING", preferences.onboardingPreference.onBoardingCurrentPath)
        val shown = { Taps.shown(onboarding).map { it.javaClass.simpleName } }
        Taps.await { "ConnectToothbrushFragment" in shown() }
        Taps.show(onboarding, "switch-connected")
        Screen.tap(onboarding, "Next")
        repeat(2) { Taps.settle(onboarding) }
        // The paired model offers DART's brush-head subscription; closing it ends the path
        assertTrue("Dart brush head subscription" in Taps.show(onboarding, "switch-dart"))
        Taps.tap(onboarding, "dartCancel")
        assertTrue(onboarding.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)
        val back = AppStart.close(onboarding, home)
        Taps.settle(back)
        assertTrue(back === home)
        assertEquals(brush.model, preferences.onboardingPreference.lastConnectedHandleModelNo)
        println("Home again: ${Taps.show(back, "switch-home-again")}")
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
