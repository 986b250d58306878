package app.insurance

import android.app.AlarmManager
import android.app.Application
import androidx.activity.ComponentActivity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import app.start.AppStart
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import app.support.Screen
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.payers.home.PayersHomeRefreshFragment
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.ConsentStoreFragment
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.MandatoryConsentErrorFragment
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.InsurancePrivacyOnboardingFragment
import com.philips.cdp.ohc.tuscany.payers.insurance.id_validation.InsuranceIdValidationFragment
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceRegistrationActivity
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import com.philips.platform.pif.chi.datamodel.ConsentStates
import insurance.onboarding.InsuranceOnboardingPathStep
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A new user opens an insurer's link on onboarding's welcome (12.1): accepted, onboarding goes on
 * on the insurance path, whose path selection keeps the user on it; after the analytics consent,
 * the terms and the login, the insurer's privacy step (12.5) opens the registration's member-id
 * page (12.4), whose Contentful texts ask for the id: an unknown id is refused by the local
 * insurance backend, the program's member accepted, and the privacy step goes on to the consents:
 * the account's, then the program's data-sharing page (12.6: its meaning page; rejected, the
 * mandatory error), accepted: the success page, the device search pairs the switched-on handle and
 * the path ends on Home's program home.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InsurancePathTest {

    @Test(timeout = 420_000)
    fun insurerLinkOnTheWelcomeLeadsAlongTheInsurancePathToTheProgramHome() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = SharedPreferencesHelper.getInstance(app)
        StandInToothbrush(model = "HX962X").placeNearPhone().switchOn()
        val start = AppStart.launch()
        val insurance = Insurance().apply { insuranceId = "MEMBER-77"; insuranceName = "Insurer"; programCode = "smileplan" }
        // The link comes from outside while onboarding waits; onboarding is single-top, so the
        // waiting one gets it
        AppStart.leave(start)
        val link = Intent("aurora://insurance").setClass(app, OnBoardingActivity::class.java).putExtra("insurance", insurance)
        val welcome = AppStart.bringBack(start, link)
        AppStart.leave(start)
        welcome.findViewById<View>(R.id.btn_continue).performClick()
        val onboarding = AppStart.close(welcome, start)
        assertEquals(ConsentStates.active.ordinal, preferences.consentPreference.onvzConsentState)

        onboarding.findViewById<View>(R.id.getStartedButton).performClick()
        Taps.settle(onboarding)
        val selection = Taps.show(onboarding, "insurance-path-selection")
        assertTrue(Taps.shown(onboarding).any { it is InsuranceOnboardingPathStep })
        assertTrue("Setup product" in selection)
        Screen.tap(onboarding, "Get setup")
        Taps.settle(onboarding)
        assertEquals("INSURANCE", preferences.onboardingPreference.onBoardingCurrentPath)

        Screen.tap(onboarding, "Accept consent")
        Taps.settle(onboarding)
        Screen.tap(onboarding, "OK")
        onboarding.findViewById<View>(R.id.fwd_img).performClick()
        Taps.settle(onboarding)
        val terms = onboarding.findViewById<CheckBox>(R.id.checkBoxTermsCondition)
        terms.isPressed = true
        terms.performClick()
        terms.isPressed = false
        onboarding.findViewById<View>(R.id.createAccount).performClick()
        val login = AppStart.open(onboarding)
        Screen.shown(login).filterIsInstance<EditText>().first().setText("kim@example.com")
        Screen.shown(login).filterIsInstance<Button>().single { it.text == "Create account" }.performClick()
        AppStart.follow(login)
        AppStart.close(login, onboarding)
        assertTrue(Taps.shown(onboarding).any { it is InsurancePrivacyOnboardingFragment })

        // The signed-in user's privacy step opens the registration, which asks for the member id
        repeat(40) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        val registration = AppStart.open(onboarding)
        Taps.settle(registration)
        assertTrue(registration is InsuranceRegistrationActivity)
        val page = Taps.show(registration, "insurance-member-id")
        assertTrue(Taps.shown(registration).any { it is InsuranceIdValidationFragment })
        assertTrue("Your member id" in page)
        val idPage = Taps.shown(registration).filterIsInstance<InsuranceIdValidationFragment>().single().requireView()
        val id = idPage.findViewById<EditText>(R.id.edtInsuranceId)
        // No id tried yet: no error
        assertFalse(idPage.findViewById<View>(R.id.txtError).isShown)
        id.setText("SMILE-9999")
        idPage.findViewById<View>(R.id.btnContinue).performClick()
        repeat(5) { Taps.settle(registration) }
        Taps.show(registration, "insurance-member-id-wrong")
        // The local insurance backend knows no such member: the page's error
        assertTrue(idPage.findViewById<View>(R.id.txtError).isShown)
        id.setText("SMILE-1001")
        idPage.findViewById<View>(R.id.btnContinue).performClick()
        repeat(5) { Taps.settle(registration) }
        Taps.show(registration, "insurance-member-id-known")
        assertFalse(idPage.findViewById<View>(R.id.txtError).isShown)
        // The member is stored: the registration hands the privacy step its OK
        assertTrue(registration.isFinishing)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(registration).resultCode)
        // Back on onboarding, the privacy step gets the OK and opens the account's consents
        val back = AppStart.close(registration, onboarding)
        Taps.settle(back)
        Taps.show(back, "insurance-privacy-consents")
        assertTrue(Taps.shown(back).any { it is ConsentStoreFragment })
        assertTrue("Accept consent" in Screen.texts(back))
        // 10.1: the personal consent's meaning page shows its texts
        Screen.tap(back, "What does this mean?")
        Taps.settle(back)
        val details = Taps.show(back, "insurance-personal-consent-meaning")
        assertTrue(details.toString(), details.containsAll(listOf("We use your personal data, such as your brushing sessions and your handle's readings, to coach you and show your progress.", "Show how we use my data")))
        (back as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        Taps.settle(back)
        Screen.tap(back, "Accept consent")
        val names = { Taps.shown(back).map { it.javaClass.simpleName } }
        // 12.6: the program's data-sharing page, its texts from the program's Contentful entry
        Taps.await(60) { "PayersConsentFragment" in names() }
        val sharing = Taps.show(back, "insurance-data-sharing")
        assertTrue(sharing.toString(), "Share your brushing with Smile Health" in sharing)
        Screen.tap(back, "What does this mean?")
        Taps.settle(back)
        assertTrue("What Smile Health sees" in Taps.show(back, "insurance-data-sharing-meaning"))
        (back as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        Taps.settle(back)
        // The program's consent can't be skipped: rejected, its error page
        Screen.tap(back, "Reject consent")
        Taps.settle(back)
        assertTrue(names().toString(), "MandatoryConsentErrorFragment" in names())
        val error = Taps.show(back, "insurance-mandatory-consent-error")
        assertTrue(error.toString(), error.containsAll(listOf("Without your consent to use your personal data, this service cannot be offered.", "Show how we use my data")))
        // Its close button shows, and closes the page
        val errorPage = Taps.shown(back).single { it is MandatoryConsentErrorFragment }.requireView()
        errorPage.findViewById<ImageView>(R.id.closeBtn).run { assertTrue(drawable != null); performClick() }
        Taps.settle(back)
        Screen.tap(back, "Accept consent")
        // Stored at the consent service: the program's success page (12.5)
        Taps.await(60) { "PayersOnBoardingSuccessFragment" in names() }
        assertTrue("You are all set" in Taps.show(back, "insurance-success"))
        assertEquals(ConsentStates.active.ordinal, ConsentHelper.getConsentState2("smileplan_data_sharing"))
        back.findViewById<View>(R.id.payers_onboard_success_btn).performClick()
        // The path goes on to the device search, which pairs the switched-on toothbrush
        Taps.await { "ConnectToothbrushFragment" in names() && "Next" in AppStart.texts(back) }
        Taps.show(back, "insurance-paired")
        Screen.tap(back, "Next")
        // The path's end: onboarding done, Home on the program's own home tab
        val home = AppStart.follow(back)
        val homeTexts = { AppStart.texts(home) }
        // The greeting's message for the program's first day (served greetingDetails)
        val message = "Welcome to Smile Health! Your program starts today."
        Taps.await(60) { message in homeTexts() }
        Taps.show(home, "insurance-path-end")
        assertTrue(home is HomeActivity)
        assertTrue(Taps.shown(home).any { it is PayersHomeRefreshFragment })
        assertTrue(homeTexts().toString(), message in homeTexts())
        assertTrue(preferences.onboardingPreference.isOnboardingComplete())
        // The program's home registers its weekly reminder: the alarm is set
        assertTrue(shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.any {
            it.operation?.let { shadowOf(it).savedIntent.getBundleExtra("com.philips.ohc.sonicpro.notification")
                ?.getString("notification_type") } == "OS_NOTIFICATION_WEEKLY_REMINDER"
        })
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
