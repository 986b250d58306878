package app.start

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import app.start.Taps.settle
import app.start.Taps.show
import app.start.Taps.shown
import app.support.Screen
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.tuscany.amazondart.ui.dartresult.DartResultTypes
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser.ObDartProgressFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser.ObDartResultFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser.ObDartTeaserFragment
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import connect.ConnectToothbrushFragment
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

/**
 * Job 8.5: a signed-in user associating a handle on the device-switching path gets the DART offer
 * inside onboarding; Sign up opens onboarding's progress page and the account linking. Refused, the
 * linking returns no code and onboarding's DART page shows the setup's error; Try again opens the
 * linking anew. Agreed, the linking page's return, delivered to onboarding as its link, runs the
 * setup against the local backend (its token exchange first refused, as no token is handed to it
 * yet: the app refreshes the session and asks again) to the success page; Continue goes on to the
 * next onboarding step.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class DartOnboardingStartTest {

    @Test(timeout = 300_000)
    fun deviceSwitchDartOfferSignsUpInsideOnboarding() {
        val preferences = SharedPreferencesHelper.getInstance(ApplicationProvider.getApplicationContext())
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        DartSignUpStartTest.aBrowserIsInstalled()
        DartSignUpStartTest.signedInEarlier()
        StandInToothbrush(model = "HX962X").placeNearPhone().switchOn()
        val home = AppStart.launch()
        home.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        AppStart.follow(home)
        Screen.tap(home, "OK")
        val onboarding = AppStart.open(home)
        var waited = 0
        while (shown(onboarding).none { it is ConnectToothbrushFragment } && waited++ < 60) settle(onboarding)
        Screen.tap(onboarding, "Next")
        waited = 0
        while (shown(onboarding).none { it is ObDartTeaserFragment } && waited++ < 60) settle(onboarding)
        show(onboarding, "dartob-teaser")

        Taps.tap(onboarding, "Dart sign up now")
        settle(onboarding)
        assertTrue(shown(onboarding).any { it is ObDartProgressFragment })
        // Refused first, the linking returns no code: onboarding's DART page shows the setup's
        // error; Try again opens the linking anew, and the user agrees.
        var linking = AppStart.outside.last { it.action == Intent.ACTION_VIEW }.data.toString()
        AppStart.leave(onboarding)
        AppStart.openLink(onboarding, DartSignUpStartTest.answerLinking(linking, agree = false))
        waited = 0
        while (shown(onboarding).none { it is ObDartResultFragment } && waited++ < 60) settle(onboarding)
        val refused = show(onboarding, "dartob-refused")
        assertTrue(shown(onboarding).any { it is ObDartResultFragment && it.resultType == DartResultTypes.ERROR })
        assertTrue(refused.containsAll(listOf("Dart setup failure title", "Try again")))
        val opened = AppStart.outside.count { it.action == Intent.ACTION_VIEW }
        Screen.tap(onboarding, "Try again")
        settle(onboarding)
        assertTrue(shown(onboarding).any { it is ObDartProgressFragment })
        // Try again stays in onboarding: the path goes on only after the setup's result
        assertFalse(onboarding.isFinishing)
        assertEquals(opened + 1, AppStart.outside.count { it.action == Intent.ACTION_VIEW })
        linking = AppStart.outside.last { it.action == Intent.ACTION_VIEW }.data.toString()
        AppStart.leave(onboarding)
        AppStart.openLink(onboarding, DartSignUpStartTest.answerLinking(linking, agree = true))
        waited = 0
        while (shown(onboarding).none { it is ObDartResultFragment } && waited++ < 60) settle(onboarding)
        val result = show(onboarding, "dartob-success")
        assertTrue(shown(onboarding).any { it is ObDartResultFragment && it.resultType == DartResultTypes.SUCCESS })
        assertTrue(result.containsAll(listOf("Dart setup success title", "Continue")))

        // Continue opens the reorder page in the browser; back from it, onboarding's next step
        // ends the path and returns to Home.
        Screen.tap(onboarding, "Continue")
        settle(onboarding)
        AppStart.leave(onboarding)
        AppStart.bringBack(onboarding, Intent())
        waited = 0
        while (!onboarding.isFinishing && waited++ < 60) settle(onboarding)
        assertTrue(onboarding.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
