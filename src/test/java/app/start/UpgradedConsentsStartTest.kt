package app.start

import android.app.Activity
import android.widget.EditText
import app.home.HomeStart
import app.support.Screen
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.ConsentStoreFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Menu's Profile asks a logged-out user to log in: OK opens the app's login screen, where the user
 * logs in as ann@example.com. Returns the activity the login hands back to.
 */
internal fun logInFromProfile(home: Activity): Activity {
    Screen.tap(home, "Profile")
    AppStart.follow(home)
    Screen.tap(home, "OK")
    val login = AppStart.open(home)
    Screen.shown(login).filterIsInstance<EditText>().single().setText("ann@example.com")
    Screen.tap(login, "Log in")
    return AppStart.close(login, home)
}

/**
 * The UPGRADED_CONSENTS path (2.1, 10.1): a user of an earlier version (personal consent given,
 * consents of version 2) who is logged out opens Profile and logs in again; the consents changed
 * since are asked in onboarding, and Accept stores them and returns RESULT_OK to Profile.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpgradedConsentsStartTest {

    @Test(timeout = 180_000)
    fun reLoginAsksTheChangedConsentsAndAcceptReturnsToProfile() {
        val preferences = HomeStart.returningUser()
        preferences.consentPreference.setConsentCurrentVersion(2)
        preferences.consentPreference.setFlagLaunchPersonalConsent(false)
        val home = AppStart.launch()
        val consents = logInFromProfile(home)
        Taps.settle(consents)
        Taps.show(consents, "upgraded-consents")
        assertTrue(consents is OnBoardingActivity)
        assertEquals("UPGRADED_CONSENTS", preferences.onboardingPreference.onBoardingCurrentPath)
        assertTrue(Taps.shown(consents).any { it is ConsentStoreFragment })

        Screen.tap(consents, "Accept consent")
        Taps.settle(consents)
        assertTrue(consents.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(consents).resultCode)
        assertEquals(3, preferences.consentPreference.getConsentCurrentVersion(3))
        val profile = AppStart.close(consents, home)
        assertTrue("ann@example.com" in Taps.show(profile, "upgraded-consents-done"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
