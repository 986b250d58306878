package app.start

import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import app.onboarding.TeaserFragment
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
import org.robolectric.annotation.GraphicsMode

/**
 * Job 2.14 from a returning user's start: the BRUSH tab of a user with no active handle offers to
 * associate one; OK starts onboarding on the device-switching path, at the device search.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceSwitchStartTest {

    @Test(timeout = 180_000)
    fun brushTabWithoutAHandleOffersTheAssociationAndOkSearchesForOne() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val preferences = SharedPreferencesHelper.getInstance(app)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        StandInToothbrush().placeNearPhone().switchOn()
        val home = AppStart.launch()
        Taps.show(home, "switch-home")
        home.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        AppStart.follow(home)
        Taps.show(home, "switch-dialog")
        println("Dialog: ${Screen.texts(home)}")
        Screen.tap(home, "OK")
        var onboarding = AppStart.open(home)
        repeat(4) {
            Taps.settle(onboarding)
            onboarding = AppStart.follow(onboarding)
            Taps.show(onboarding, "switch-onboarding-$it")
        }
        assertTrue(onboarding is OnBoardingActivity)
        assertEquals("DEVICE_SWITCHING", preferences.onboardingPreference.onBoardingCurrentPath)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
