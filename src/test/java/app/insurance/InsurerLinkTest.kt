package app.insurance

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.consent2.BcbsConsentFragment
import app.consent2.WelcomeFragment
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import app.support.Screen
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.InsurancePrivacyOnboardingFragment
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceActivity
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.datamodel.model.insurance.InsuranceContainer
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
        val app = ApplicationProvider.getApplicationContext<Application>()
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

    private fun shown(activity: Activity) =
        (activity as FragmentActivity).supportFragmentManager.fragments.last { it.isResumed }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/**
 * The insurer's own welcome (job 12.1, `aurora://insurance`) opened by a new user on onboarding's
 * path selection: declined first (No thanks), its record stored without consent; opened again,
 * Continue accepts the insurer's terms, stores its consent in that record and moves onboarding on
 * the insurance path to the insurer's privacy step (12.5), where the next start resumes.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InsuranceWelcomeLinkTest {

    @Test
    fun insuranceLinkContinueStoresTheInsurerConsentAndResumesOnTheInsurersPrivacyStep() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val start = AppStart.launch()
        start.findViewById<View>(R.id.getStartedButton).performClick()
        AppStart.follow(start)
        val insurance = Insurance().apply { insuranceId = "MEMBER-77"; insuranceName = "Insurer" }
        val stored = { InsuranceContainer().getInsuranceForNameId(app.contentResolver, "Insurer", "MEMBER-77").single() }
        // First declined: the insurer's record is stored without consent
        start.startActivity(Intent("aurora://insurance").setClass(app, OnBoardingActivity::class.java).putExtra("insurance", insurance))
        val declined = AppStart.open(start)
        declined.findViewById<View>(R.id.btn_no_thanks).performClick()
        AppStart.close(declined, start)
        assertEquals(0, stored().consent)
        start.startActivity(Intent("aurora://insurance").setClass(app, OnBoardingActivity::class.java).putExtra("insurance", insurance))
        val welcome = AppStart.open(start)
        assertTrue(welcome is InsuranceActivity)
        println("Insurer welcome: ${AppStart.texts(welcome)}")
        AppStart.screenshot(welcome, File("target/insurance-welcome.png"))
        // The insurer's name once its record has loaded, else the consent the page asks for
        assertTrue(welcome.findViewById<TextView>(R.id.textInsuranceName).text.isNotBlank())

        welcome.findViewById<View>(R.id.btn_continue).performClick()
        AppStart.close(welcome, start)
        assertTrue(welcome.isFinishing)
        val preferences = SharedPreferencesHelper.getInstance(app)
        assertEquals(ConsentStates.active.ordinal, preferences.consentPreference.onvzConsentState)
        assertEquals("INSURANCE", preferences.onboardingPreference.onBoardingCurrentPath)
        // The same record now holds the consent
        assertEquals(1, stored().consent)

        // The next start resumes onboarding on the insurer's privacy step, which asks a logged-out
        // user to log in
        val resumed = AppStart.launch()
        Taps.settle(resumed)
        val texts = Screen.texts(resumed)
        println("Resumed: ${Taps.shown(resumed).map { it.javaClass.simpleName }} $texts")
        val dialog = Taps.shown(resumed).filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView
        val bitmap = Bitmap.createBitmap(dialog.width, dialog.height, Bitmap.Config.ARGB_8888)
        dialog.draw(Canvas(bitmap))
        File("target/insurance-privacy-step.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(Taps.shown(resumed).any { it is InsurancePrivacyOnboardingFragment })
        assertTrue("Title user logged out" in texts)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
