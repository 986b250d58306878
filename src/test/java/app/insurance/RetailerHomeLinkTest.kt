package app.insurance

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import app.home.HomeStart
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.MandatoryConsentErrorFragment
import com.philips.cdp.ohc.tuscany.payers.PayersConsentStore
import com.philips.cdp.ohc.tuscany.payers.home.retailerFlow.PayersRetailerHomeFragment
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.PayersConsentFragment
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import com.philips.platform.pif.chi.datamodel.ConsentStates
import org.json.JSONObject
import org.junit.After
import consent.ui.ConsentListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * A retailer program (not FAST) served by the local Remote Config, with one consent still to give
 * (12.10): its code enables it, the next start opens the retailer home, which shows the program's
 * consent page (12.6) over it; accepting it stores the consent and returns to the retailer home, as
 * rejecting it, a consent the program lets the user skip, does.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RetailerHomeLinkTest {

    @Test(timeout = 300_000)
    fun retailerProgramOpensTheRetailerHomeWithItsPendingConsent() {
        val retailerHome = answerTheConsent(R.id.accept_consent)
        Taps.show(retailerHome, "retailer-home-after-consent")
        // Accepted: the consent page leaves, back to the retailer home
        assertFalse(Taps.shown(retailerHome).any { it is ConsentListFragment })
        assertTrue(Taps.shown(retailerHome).any { it is PayersRetailerHomeFragment })
        assertEquals(0, PayersConsentStore().getInactiveConsentDetails()?.size)
    }

    @Test(timeout = 300_000)
    fun theOptionalConsentRejectedIsStoredWithoutTheMandatoryError() {
        val retailerHome = answerTheConsent(R.id.reject_consent)
        // It can be skipped: no mandatory error, the rejection stored and back to the retailer home
        assertFalse(Taps.shown(retailerHome).any { it is MandatoryConsentErrorFragment })
        assertEquals(ConsentStates.rejected.ordinal, ConsentHelper.getConsentState2("bright_data_sharing"))
        assertTrue(Taps.shown(retailerHome).any { it is PayersRetailerHomeFragment })
    }

    /** Taps the consent page's button and waits, a bounded while, for the page to leave. */
    private fun answerTheConsent(button: Int): android.app.Activity {
        val retailerHome = openRetailerHome()
        val consent = Taps.shown(retailerHome).filterIsInstance<PayersConsentFragment>().single()
        consent.requireView().findViewById<View>(button).performClick()
        var waited = 0
        while (Taps.shown(retailerHome).any { it is ConsentListFragment } && waited++ < 10) Taps.settle(retailerHome)
        return retailerHome
    }

    /** The program served and enabled by its code; the next start's retailer home shows its consent. */
    private fun openRetailerHome(): android.app.Activity {
        val config = JSONObject(File("stubs/localbackend/remote-config.json").readText())
        config.put("payerConfiguration_brightplan", JSONObject("""{"programCode": "brightplan", "key": "brightplan_consent",
            "configType": "RETAIL", "insuranceName": "Bright Dental", "companyName": "Bright Dental", "isEnabled": true,
            "isConsentRequired": true, "isOnboarded": true, "consentDetails": [{"consentType": "bright_data_sharing",
            "version": 1, "priority": 1, "isEnabled": true, "canSkip": true, "contentfulIds": {"contentfulId": "Bright_Data_Sharing",
            "pendingConsentUid": "Bright_Data_Sharing", "pendingConsentNotificationUid": "Bright_Consent_Pending"}}]}"""))
        AppStart.backend.serve("remote-config.json", config.toString())
        val space = JSONObject(File("stubs/localbackend/contentful-space.json").readText())
        space.getJSONArray("entries")
            .put(JSONObject("""{"id": "bright-data-sharing", "contentType": "dpContent", "fields": {"uid": "Bright_Data_Sharing",
                "title": "Share your brushing with Bright Dental", "description": "Bright Dental sees how often you brush.",
                "acceptConsent": "I agree", "rejectConsent": "No thanks", "whatDoesThisMean": "What does this mean?"}}"""))
            .put(JSONObject("""{"id": "bright-pending", "contentType": "notification", "fields": {"uid": "Bright_Consent_Pending",
                "title": "Bright Dental is waiting", "message": "Give your consent to join the program.", "order": 1}}"""))
        AppStart.backend.serve("contentful-space.json", space.toString())

        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val preferences = SharedPreferencesHelper.getInstance(app)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        HomeStart.signedIn()
        val home = AppStart.launch()
        val payers = enterProgramCode(home, "brightplan")
        assertTrue(payers.isFinishing)
        assertEquals("brightplan", preferences.insurancePreference.getActiveProgramCode())
        AppStart.close(payers, home)

        val retailerHome = AppStart.launch()
        repeat(10) { if (Taps.shown(retailerHome).none { it is ConsentListFragment }) Taps.settle(retailerHome) }
        assertTrue(Taps.shown(retailerHome).any { it is PayersRetailerHomeFragment })
        // The program's pending consent is pushed over the home, with its served texts
        assertTrue(Taps.shown(retailerHome).any { it is ConsentListFragment })
        assertTrue("Share your brushing with Bright Dental" in Taps.show(retailerHome, "retailer-pending-consent"))
        return retailerHome
    }

    @After
    fun stopApp() {
        AppStart.backend.serve("remote-config.json", null)
        AppStart.backend.serve("contentful-space.json", null)
        stopKoin()
    }
}
