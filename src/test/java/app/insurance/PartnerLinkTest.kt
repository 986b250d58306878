package app.insurance

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import app.evlefen.EvleFenAgreeFragment
import app.evlefen.EvleFenLoginFragment
import app.evlefen.EvleFenWelcomeFragment
import app.lordalin.DeltaDentalAgreeFragment
import app.lordalin.DeltaDentalRegisterSuccessFragment
import app.lordalin.HostActivity
import app.lordalin.HostProvider
import app.start.AppStart
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import app.support.Screen
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.ohc.sonicpro.R
import insurance.BleActivityViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * A dental partner's link (jobs 12.2, 12.3): welcome, agreement, log in, the partner registration
 * through the local backend, then the app. A returning user (Henry Schein) goes Home; a new user
 * (Delta Dental) goes on to onboarding's partner path (VENTURE): analytics, terms, the search that
 * pairs the handle the partner sent, the account's consent, then Home. Each partner's class runs in
 * its own process, as each start is on a device.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeltaDentalLinkTest {

    @Test(timeout = 600_000)
    fun deltaDentalLinkRegistersWithThePartnerAndOnboardsTheNewUsersHandleToHome() {
        val brush = StandInToothbrush(model = "HX962X").placeNearPhone()
        brush.switchOn()
        val (welcome, onboarding) = runPartnerLink("aurora://deltadental", "deltadental", newUser = true)
        assertTrue("Delta dental launch title" in welcome)
        assertEquals(TuscanyConstants.DELTA_DENTAL_CONSENT_STATE.CONSENT_ACCEPTED.ordinal, preferences().consentPreference.deltaLordaLinState)
        assertEquals("DD-1234", preferences().insurancePreference.deltaDentalInsuranceId)
        assertEquals(TuscanyConstants.DELTA_DENTAL_STATE.HANDLE_RECEIVED.ordinal, preferences().insurancePreference.deltaDentalInsuranceState)

        // Not onboarded yet, the user is sent to onboarding's partner path, without its welcome
        assertTrue(onboarding is OnBoardingActivity)
        assertEquals("VENTURE", preferences().onboardingPreference.onBoardingCurrentPath)
        Taps.show(onboarding, "venture-analytics")
        onboarding.findViewById<View>(R.id.accept_consent).performClick()
        AppStart.follow(onboarding)
        Taps.show(onboarding, "venture-terms")
        onboarding.findViewById<View>(R.id.fwd_img).performClick()
        val shown = { Taps.shown(onboarding).map { it.javaClass.simpleName } }
        // A loaded CI machine once saw onboarding leave the connected page for the consent by itself
        val consentShown = { "ConsentStoreFragment" in shown() }
        Taps.await { consentShown() || ("ConnectToothbrushFragment" in shown() && "Next" in AppStart.texts(onboarding)) }
        assertEquals(brush.model, preferences().onboardingPreference.lastConnectedHandleModelNo)

        // Signed in by the partner flow, the user is asked the account's consent, then Home
        if (!consentShown()) {
            assertTrue("Next" in Taps.show(onboarding, "venture-connected"))
            Screen.tap(onboarding, "Next")
            repeat(4) { Taps.settle(onboarding) }
        }
        val consent = Taps.show(onboarding, "venture-consent")
        assertTrue(consent.toString(), "Accept consent" in consent)
        Screen.tap(onboarding, "Accept consent")
        var next = onboarding
        repeat(20) { if (next === onboarding) { Thread.sleep(300); next = AppStart.follow(onboarding) } }
        Taps.settle(next)
        Taps.show(next, "venture-home")
        assertTrue(next is HomeActivity)
        assertTrue(preferences().onboardingPreference.isOnboardingComplete())
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HenryScheinLinkTest {

    @Test
    fun henryScheinLinkAgreesLogsInRegistersWithThePartnerAndOpensHome() {
        val (welcome, home) = runPartnerLink("aurora://henryschein", "henryschein")
        assertTrue("Henry Schein welcome" in welcome)
        assertEquals(TuscanyConstants.HSL_CONSENT_STATE.CONSENT_ACCEPTED.ordinal, preferences().consentPreference.hsConsentState)
        assertEquals("DD-1234", preferences().insurancePreference.evleFenId)
        assertEquals(TuscanyConstants.HS_STATE.HANDLE_RECEIVED.ordinal, preferences().insurancePreference.hsInsuranceState)
        Taps.show(home, "henryschein-home")
        assertTrue(home is HomeActivity)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

private fun preferences() = SharedPreferencesHelper.getInstance(ApplicationProvider.getApplicationContext())

/** Runs the link's flow to its end; answers the welcome page's texts and the screen the app opens after it. */
private fun runPartnerLink(link: String, name: String, newUser: Boolean = false): Pair<List<String>, Activity> {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val preferences = preferences()
    if (!newUser) {
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
    }
    val home = AppStart.launch()
    val insurance = Insurance().apply { insuranceId = "DD-1234"; insuranceName = "Partner dental plan" }
    home.startActivity(Intent(link).setClass(app, OnBoardingActivity::class.java).putExtra("insurance", insurance))
    val partner = AppStart.open(home)
    Taps.settle(partner)
    val welcome = Taps.show(partner, "$name-welcome")
    assertTrue(Taps.shown(partner).last().let { it is BleActivityViewModel || it is EvleFenWelcomeFragment })

    Screen.tap(partner, "Continue")
    Taps.settle(partner)
    Taps.show(partner, "$name-agreement")
    assertTrue(Taps.shown(partner).last().let { it is DeltaDentalAgreeFragment || it is EvleFenAgreeFragment })
    // System Back takes the flow back to its welcome step, and Continue to the agreement again
    (partner as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
    Taps.settle(partner)
    assertEquals(HostActivity.Step.WELCOME, (partner as HostProvider).host.currentStep)
    Screen.tap(partner, "Continue")
    Taps.settle(partner)
    assertTrue(Taps.shown(partner).last().let { it is DeltaDentalAgreeFragment || it is EvleFenAgreeFragment })

    // Accepting asks the user to log in, in the app's login screen
    Screen.shown(partner).filterIsInstance<Button>().single().performClick()
    val login = AppStart.open(partner)
    assertTrue(login is UserRegistrationActivity)
    Screen.shown(login).filterIsInstance<EditText>().single().setText("ann@example.com")
    Screen.tap(login, "Log in")
    AppStart.close(login, partner)
    Taps.settle(partner)
    // The partner registration answered by the local backend
    val registered = Taps.show(partner, "$name-registered")
    assertTrue(Taps.shown(partner).last() is DeltaDentalRegisterSuccessFragment)
    assertTrue(Taps.shown(partner).last() is EvleFenLoginFragment == (name == "henryschein"))
    assertTrue("Registration success" in registered)

    Screen.tap(partner, "Registration")
    val next = AppStart.open(partner)
    Taps.settle(next)
    assertTrue(partner.isFinishing)
    return welcome to next
}
