package app.insurance

import android.content.Intent
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import app.evlefen.EvleFenAgreeFragment
import app.evlefen.EvleFenLoginFragment
import app.evlefen.EvleFenWelcomeFragment
import app.lordalin.DeltaDentalAgreeFragment
import app.lordalin.DeltaDentalRegisterSuccessFragment
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import app.support.Screen
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import insurance.BleActivityViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * A dental partner's link (jobs 12.2, 12.3) from a returning user's start (Henry Schein: a new
 * user's): welcome, agreement, log in, the partner registration through the local backend, then
 * Home. Each partner's class runs in its own process, as each start is on a device.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeltaDentalLinkTest {

    @Test
    fun deltaDentalLinkAgreesLogsInRegistersWithThePartnerAndOpensHome() {
        val welcome = runPartnerLink("aurora://deltadental", "deltadental")
        assertTrue("Delta dental launch title" in welcome)
        assertEquals(TuscanyConstants.DELTA_DENTAL_CONSENT_STATE.CONSENT_ACCEPTED.ordinal, preferences().consentPreference.deltaLordaLinState)
        assertEquals("DD-1234", preferences().insurancePreference.deltaDentalInsuranceId)
        assertEquals(TuscanyConstants.DELTA_DENTAL_STATE.HANDLE_RECEIVED.ordinal, preferences().insurancePreference.deltaDentalInsuranceState)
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
        // A new user: the partner sends them to Home before onboarding has recorded a first landing
        val welcome = runPartnerLink("aurora://henryschein", "henryschein", newUser = true)
        assertTrue("Henry Schein welcome" in welcome)
        assertEquals(TuscanyConstants.HSL_CONSENT_STATE.CONSENT_ACCEPTED.ordinal, preferences().consentPreference.hsConsentState)
        assertEquals("DD-1234", preferences().insurancePreference.evleFenId)
        assertEquals(TuscanyConstants.HS_STATE.HANDLE_RECEIVED.ordinal, preferences().insurancePreference.hsInsuranceState)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

private fun preferences() = SharedPreferencesHelper.getInstance(ApplicationProvider.getApplicationContext())

/** Runs the link's flow to Home; answers the welcome page's texts. */
private fun runPartnerLink(link: String, name: String, newUser: Boolean = false): List<String> {
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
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

    // Accepting asks the user to log in, in the app's login screen
    Screen.shown(partner).filterIsInstance<android.widget.Button>().single().performClick()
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
    Taps.show(next, "$name-home")
    assertTrue(next is HomeActivity)
    assertTrue(partner.isFinishing)
    return welcome
}
