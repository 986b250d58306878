package app.support

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.login.LoginResultPresenter
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import app.start.onboardedEarlier
import com.philips.cdp.ohc.tuscany.gdpr.ConsentStorage
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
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
        val preferences = onboardedEarlier()
        // What onboarding stored: analytics declined, the personal and handle consents given, the
        // consents to be synced with the consent service
        preferences.onboardingPreference.analyticsStatus = 1
        preferences.consentPreference.setGDPRSyncEnabled(true)
        preferences.consentPreference.setFlagLaunchHandleConsent(true)
        app.getSharedPreferences("appinfra_tagging", 0).edit().putString("privacyStatus", "OPTOUT").commit()
        personalConsentsGiven(true, "1.5.0")
        val home = AppStart.launch()

        logInOnTheLoginScreen(home)
        repeat(2) { Taps.settle(home) }
        val document = consentServiceHolds("clickStream")
        println("home: ${Screen.texts(home)}")
        AppStart.screenshot(home, File("target/consent-sync.png"))
        assertEquals("rejected", JSONObject(document).getString("state"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/**
 * A user who finished onboarding on an earlier run starts the app and signs in: the session the
 * sign-in service keeps, then the app's own handling of the login result, which fetches and
 * registers the consents.
 */
internal fun startedAndSignedIn(): Activity {
    val app = ApplicationProvider.getApplicationContext<Application>()
    onboardedEarlier()
    val activity = AppStart.launch()
    app.getSharedPreferences("pim_user", 0).edit().putString("details",
        """{"uuid":"u-1","email":"ann@example.com","given_name":"ann","access_token":"a-1","id_token":"i-1"}""").commit()
    KoinJavaComponent.get<LoginResultPresenter>(LoginResultPresenter::class.java).handleLoginResult(true)
    AppStart.follow(activity)
    return activity
}

/** The personal consent of each handle family, [given] or not, under app version [version]. */
internal fun personalConsentsGiven(given: Boolean, version: String) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val now = System.currentTimeMillis()
    ConsentStorage.storeTuscanyPersonalConsent(app, given, now, version)
    ConsentStorage.storeShanghaiPersonalConsent(app, given, now, version)
    ConsentStorage.storeOsloVikingPersonalConsent(app, given, now, version)
    ConsentStorage.storeOsakaPersonalConsent(app, given, now, version)
}

/** The user logs in as ann@example.com on the app's login screen, over [home]. */
internal fun logInOnTheLoginScreen(home: Activity) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val login = Robolectric.buildActivity(UserRegistrationActivity::class.java, Intent(app, UserRegistrationActivity::class.java)).setup().get()
    Taps.settle(home)
    Screen.shown(login).filterIsInstance<EditText>().first().setText("ann@example.com")
    Screen.shown(login).filterIsInstance<Button>().first { it.text == "Log in" }.performClick()
}

/**
 * The consent of [type] that the local backend's consent service holds for the signed-in user
 * ([subject]: by default the one the sign-in stand-in makes for ann@example.com).
 */
internal fun consentServiceHolds(type: String, subject: String = UUID.nameUUIDFromBytes("ann@example.com".toByteArray()).toString()): String {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val service = URL("${AppStart.backend.baseUrl}/css.consentservice/consent/$type").openConnection() as HttpURLConnection
    val token = JSONObject(app.getSharedPreferences("pim_user", 0).getString("details", "{}")!!).getString("access_token")
    service.setRequestProperty("Authorization", "Bearer $token")
    service.setRequestProperty("subjectId", subject)
    return service.inputStream.bufferedReader().readText().also { println("Consent service holds: $it") }
}
