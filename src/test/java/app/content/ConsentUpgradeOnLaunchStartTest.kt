package app.content

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.home.HomeStart
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import app.support.Screen
import com.philips.cdp.ohc.tuscany.ZalvoriaApplication
import com.philips.cdp.ohc.tuscany.gdpr.ConsentStorage
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/**
 * A process whose user signed in on an earlier run, with consents synced under version 2: the
 * session and consent state are on the phone before the Application starts, as on a device
 * (Robolectric creates the Application before a test's body runs).
 */
class SignedInProcess : ZalvoriaApplication() {
    override fun onCreate() {
        HomeStart.signedIn()
        SharedPreferencesHelper.getInstance(this).consentPreference.apply {
            setGDPRSyncEnabled(true)
            setConsentCurrentVersion(2)
        }
        super.onCreate()
    }
}

/**
 * Job 6.3, the consent upgrade of a signed-in user: the launch registers the consent handlers and
 * Home's blocking task opens the consents changed since version 2; Accept stores the click-stream
 * consent at the consent service and version 3, and the app goes back to Home.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SignedInProcess::class)
class ConsentUpgradeOnLaunchStartTest {

    @Test(timeout = 300_000)
    fun acceptStoresTheUpgradedConsent() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = HomeStart.returningUser()
        val now = System.currentTimeMillis()
        ConsentStorage.storeTuscanyPersonalConsent(app, false, now, "1.0.0")
        ConsentStorage.storeShanghaiPersonalConsent(app, false, now, "1.0.0")
        ConsentStorage.storeOsloVikingPersonalConsent(app, false, now, "1.0.0")
        ConsentStorage.storeOsakaPersonalConsent(app, false, now, "1.0.0")
        val home = HomeStart.start()
        val consents = AppStart.follow(home)
        assertTrue(consents is OnBoardingActivity && "Analytics title" in Taps.show(consents, "consent-upgrade-on-launch"))

        Screen.tap(consents, "Accept consent")
        var after = consents
        repeat(10) { if (after === consents) { Thread.sleep(200); after = AppStart.follow(consents) } }
        Taps.show(after, "consent-upgrade-on-launch-accepted")
        assertTrue(HomeStart.dialogTexts(consents).isEmpty())
        assertTrue(after.javaClass.simpleName, consents.isFinishing && after is HomeActivity)
        assertEquals(3, preferences.consentPreference.getConsentCurrentVersion(0))
        val service = URL("${AppStart.backend.baseUrl}/css.consentservice/consent/clickStream").openConnection() as HttpURLConnection
        service.setRequestProperty("Authorization", "Bearer a1")
        service.setRequestProperty("subjectId", "u1")
        assertEquals("active", JSONObject(service.inputStream.bufferedReader().readText()).getString("state"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
