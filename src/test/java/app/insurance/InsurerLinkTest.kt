package app.insurance

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.consent2.BcbsConsentFragment
import app.consent2.WelcomeFragment
import app.start.AppStart
import app.start.AppStartRunner
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceActivity
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.payers.bcbs.BcBsLaunchActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import com.philips.platform.pif.chi.datamodel.ConsentStates
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * An insurer's link (job 12.1): the app's link entry, onboarding, opens the insurer's welcome; its
 * terms accepted, the insurer's consent is stored and the user goes on in onboarding on the
 * insurance path.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InsurerLinkTest {

    @Test
    fun insurerLinkOpensWelcomeAndTermsAndAcceptingStoresConsentOnTheInsurancePath() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val start = AppStart.launch()
        start.startActivity(Intent("aurora://bcbs").setClass(app, OnBoardingActivity::class.java))
        // Onboarding takes the link and opens the insurer's welcome
        val welcome = AppStart.open(start)
        assertTrue(welcome is BcBsLaunchActivity)
        assertTrue(shown(welcome) is WelcomeFragment)
        AppStart.screenshot(welcome, File("target/insurer-welcome.png"))

        welcome.findViewById<View>(R.id.btn_continue).performClick()
        AppStart.follow(welcome)
        assertTrue(shown(welcome) is BcbsConsentFragment)
        println("Terms: ${AppStart.texts(welcome)}")
        AppStart.screenshot(welcome, File("target/insurer-terms.png"))

        welcome.findViewById<View>(R.id.accept_continue_btn).performClick()
        AppStart.follow(welcome)
        assertTrue(welcome.isFinishing)
        val preferences = SharedPreferencesHelper.getInstance(app)
        assertEquals(ConsentStates.active.ordinal, preferences.consentPreference.bcbsConsentState)
        assertEquals("INSURANCE", preferences.onboardingPreference.onBoardingCurrentPath)
    }

    private fun shown(activity: android.app.Activity) =
        (activity as FragmentActivity).supportFragmentManager.fragments.last { it.isResumed }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/**
 * The insurer's own welcome (job 12.1, `aurora://insurance`) from a new user's start: Continue
 * accepts the insurer's terms, stores its consent and puts onboarding on the insurance path.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InsuranceWelcomeLinkTest {

    @Test
    fun insuranceLinkContinueStoresTheInsurerConsentOnTheInsurancePath() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val start = AppStart.launch()
        val insurance = Insurance().apply { insuranceId = "MEMBER-77"; insuranceName = "Insurer" }
        start.startActivity(Intent("aurora://insurance").setClass(app, OnBoardingActivity::class.java).putExtra("insurance", insurance))
        val welcome = AppStart.open(start)
        assertTrue(welcome is InsuranceActivity)
        println("Insurer welcome: ${AppStart.texts(welcome)}")
        // The insurer's name once its record has loaded, else the consent the page asks for
        assertTrue(welcome.findViewById<android.widget.TextView>(R.id.textInsuranceName).text.isNotBlank())
        AppStart.screenshot(welcome, File("target/insurance-welcome.png"))

        welcome.findViewById<View>(R.id.btn_continue).performClick()
        AppStart.follow(welcome)
        assertTrue(welcome.isFinishing)
        val preferences = SharedPreferencesHelper.getInstance(app)
        assertEquals(ConsentStates.active.ordinal, preferences.consentPreference.onvzConsentState)
        assertEquals("INSURANCE", preferences.onboardingPreference.onBoardingCurrentPath)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
