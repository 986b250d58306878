package app.support

import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import com.philips.cdp.ohc.tuscany.gdpr.ConsentStorage
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Job 10.4: the consent sync that a launch and a login run: the consent service does not hold the
 * analytics consent the user gave on this phone in onboarding (declined), so the sync sends it.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsentSyncStartTest {

    @Test
    fun loginSyncsThePhonesConsentsWithTheConsentService() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = SharedPreferencesHelper.getInstance(app)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        // What onboarding stored: analytics declined, the personal and handle consents given, the
        // consents to be synced with the consent service
        preferences.onboardingPreference.analyticsStatus = 1
        preferences.consentPreference.setGDPRSyncEnabled(true)
        preferences.consentPreference.setFlagLaunchHandleConsent(true)
        app.getSharedPreferences("appinfra_tagging", 0).edit().putString("privacyStatus", "OPTOUT").commit()
        val now = System.currentTimeMillis()
        ConsentStorage.storeTuscanyPersonalConsent(app, true, now, "1.5.0")
        ConsentStorage.storeShanghaiPersonalConsent(app, true, now, "1.5.0")
        ConsentStorage.storeOsloVikingPersonalConsent(app, true, now, "1.5.0")
        ConsentStorage.storeOsakaPersonalConsent(app, true, now, "1.5.0")
        val home = AppStart.launch()

        val login = Robolectric.buildActivity(UserRegistrationActivity::class.java, Intent(app, UserRegistrationActivity::class.java)).setup().get()
        Taps.settle(home)
        Screen.shown(login).filterIsInstance<EditText>().first().setText("ann@example.com")
        Screen.shown(login).filterIsInstance<Button>().first { it.text == "Log in" }.performClick()
        Taps.settle(home)
        Taps.settle(home)
        val subject = UUID.nameUUIDFromBytes("ann@example.com".toByteArray()).toString()
        val service = URL("${AppStart.backend.baseUrl}/css.consentservice/consent/clickStream").openConnection() as HttpURLConnection
        val token = JSONObject(app.getSharedPreferences("pim_user", 0).getString("details", "{}")!!).getString("access_token")
        service.setRequestProperty("Authorization", "Bearer $token")
        service.setRequestProperty("subjectId", subject)
        val document = service.inputStream.bufferedReader().readText()
        println("Consent service holds: $document; home: ${Screen.texts(home)}")
        AppStart.screenshot(home, File("target/consent-sync.png"))
        assertEquals("rejected", JSONObject(document).getString("state"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
