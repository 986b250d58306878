package app.support

import app.home.HomeStart
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/**
 * Job 10.1, upgraded consents: a returning user who gave the personal consent under an older
 * consent version (2) logs in; Home's blocking task opens the consent pages for the consent
 * changed since (analytics, version 3), the accepted consent is stored at the consent service and
 * the app goes back to Home, not to the pages again.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsentUpgradeStartTest {

    @Test(timeout = 600000)
    fun olderConsentVersionAsksForTheChangedConsent() {
        val preferences = HomeStart.returningUser()
        // What the earlier run stored: consents synced, the personal consent given under version 2
        preferences.consentPreference.setGDPRSyncEnabled(true)
        preferences.consentPreference.setConsentCurrentVersion(2)
        personalConsentsGiven(false, "1.0.0")
        val home = HomeStart.start()

        logInOnTheLoginScreen(home)
        var consents = home
        repeat(10) { if (consents === home) { Thread.sleep(200); consents = AppStart.follow(home) } }
        val asked = Taps.show(consents, "consent-upgrade")
        assertTrue(consents is OnBoardingActivity && "Analytics title" in asked)
        assertTrue(asked.toString(), "Reject consent" in asked)

        Screen.tap(consents, "Accept consent")
        var after = consents
        repeat(10) { if (after === consents) { Thread.sleep(200); after = AppStart.follow(consents) } }
        // Home stays: the task is not queued again
        val settled = AppStart.follow(after)
        Taps.show(settled, "consent-upgrade-accepted")
        assertTrue(consents.isFinishing)
        assertTrue(settled.javaClass.simpleName, after is HomeActivity && settled === after)
        assertEquals(3, preferences.consentPreference.getConsentCurrentVersion(0))
        assertEquals("active", JSONObject(consentServiceHolds("clickStream")).getString("state"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
