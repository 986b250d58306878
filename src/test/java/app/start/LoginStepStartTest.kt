package app.start

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.login2.UserRegistrationFragment
import app.support.Screen
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.ConsentStoreFragment
import app.elvivik.support.TuscanyUtils
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * What an earlier run of a new user stored when it stopped at [step] of the DEVICE_CONNECTION
 * path: analytics accepted, the privacy notice and terms read.
 */
internal fun onboardingStoppedAt(step: OnBoardingStates): SharedPreferencesHelper {
    val preferences = SharedPreferencesHelper.getInstance(ApplicationProvider.getApplicationContext())
    preferences.onboardingPreference.onBoardingCurrentPath = "DEVICE_CONNECTION"
    preferences.onboardingPreference.onboardingNewCurrentState = step.value
    preferences.onboardingPreference.analyticsStatus = 0
    preferences.generalPreference.privacyPolicyReadFlag = true
    preferences.generalPreference.termsAndConditionReadFlag = true
    return preferences
}

/**
 * The login step (2.6) of a user whose earlier run came as far as it (the preferences that run
 * stored): the terms box left unticked shows the code's error; ticked, the sign-in screen opens and
 * the signed-in user goes on to the account's privacy consents, whose Accept ends onboarding on Home.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginStepStartTest {

    @Test(timeout = 180_000)
    fun untickedTermsShowTheErrorAndTickedTermsLeadThroughTheSignInAndConsentsToHome() {
        val preferences = onboardingStoppedAt(OnBoardingStates.LOGIN)
        val onboarding = AppStart.launch()
        Taps.show(onboarding, "login-step")
        assertTrue(Taps.shown(onboarding).any { it is UserRegistrationFragment })

        val terms = onboarding.findViewById<CheckBox>(R.id.checkBoxTermsCondition)
        press(terms)
        press(terms)
        Taps.show(onboarding, "login-terms-unticked")
        assertTrue(onboarding.findViewById<View>(R.id.textViewErrorTermsAndConditions).visibility == View.VISIBLE)
        assertTrue(!onboarding.findViewById<View>(R.id.createAccount).isEnabled)

        press(terms)
        onboarding.findViewById<View>(R.id.createAccount).performClick()
        val login = AppStart.open(onboarding)
        Taps.show(login, "login-sign-in")
        Screen.shown(login).filterIsInstance<EditText>().first().setText("kim@example.com")
        Screen.shown(login).filterIsInstance<Button>().single { it.text == "Create account" }.performClick()
        AppStart.follow(login)
        val screen = AppStart.close(login, onboarding)
        Taps.settle(screen)
        Taps.show(screen, "login-signed-in")
        // Signed in, the user goes on to the privacy consents of the account
        assertTrue(TuscanyUtils.isUserLoggedIn())
        assertTrue(Taps.shown(screen).any { it is ConsentStoreFragment })
        assertTrue("Accept consent" in Screen.texts(screen))

        // Accepted, the consent is stored and the path goes on to its end: Home
        Screen.tap(screen, "Accept consent")
        var next = screen
        // The consent service answers in real time
        repeat(10) { if (next === screen) { Thread.sleep(300); next = AppStart.follow(screen) } }
        Taps.settle(next)
        Taps.show(next, "login-consent-accepted")
        assertTrue(next is HomeActivity)
        assertTrue(preferences.onboardingPreference.isOnboardingComplete())
    }

    /** A finger's tap: the box is pressed while its click runs. */
    private fun press(box: CheckBox) {
        box.isPressed = true
        box.performClick()
        box.isPressed = false
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
