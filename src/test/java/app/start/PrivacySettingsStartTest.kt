package app.start

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import app.login.LoginResultPresenter
import com.philips.cdp.ohc.tuscany.gdpr.CswLauncher
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.menu.settings.SettingsFragment
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import com.philips.platform.appinfra.consentmanager.FetchConsentsCallback
import com.philips.platform.csw.CswInterface
import com.philips.platform.pif.chi.ConsentError
import com.philips.platform.pif.chi.datamodel.ConsentDefinitionStatus
import com.philips.platform.pif.chi.datamodel.ConsentStates
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.annotation.GraphicsMode
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Job 10.2: a signed-in user turns a consent on in the privacy settings: the switch stays on and
 * the consent is stored at the consent service of the local backend, as that user.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrivacySettingsStartTest {

    @Test
    fun privacySwitchStaysOnAndIsStored() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = SharedPreferencesHelper.getInstance(app)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        val activity = AppStart.launch()
        // Signing in: the session the sign-in service keeps, then the app's own handling of the
        // login result, which fetches and registers the consents
        app.getSharedPreferences("pim_user", 0).edit().putString("details",
            """{"uuid":"u-1","email":"ann@example.com","given_name":"ann","access_token":"a-1","id_token":"i-1"}""").commit()
        KoinJavaComponent.get<LoginResultPresenter>(LoginResultPresenter::class.java).handleLoginResult(true)
        AppStart.follow(activity)

        KoinJavaComponent.get<HomeNavigation>(HomeNavigation::class.java).navigate(SettingsFragment())
        AppStart.follow(activity)
        activity.findViewById<View>(R.id.privacy_settings2).performClick()
        AppStart.follow(activity)
        val switches = mutableListOf<Switch>()
        fun walk(view: View) {
            if (view is Switch && view.isShown) switches += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        AppStart.texts(activity).forEach { println("  text: $it") }
        switches.first().performClick()
        Taps.settle(activity)
        AppStart.screenshot(activity, File("target/privacy-settings.png"))

        assertTrue(switches.first().isChecked)
        val definition = CswLauncher().getConsentDefinitions(activity).first()
        var stored: ConsentStates? = null
        CswInterface.getConsentManager().fetchConsentStates(listOf(definition), object : FetchConsentsCallback {
            override fun onGetConsentsSuccess(statuses: List<ConsentDefinitionStatus>) { stored = statuses[0].consentState }
            override fun onGetConsentsFailed(error: ConsentError) {}
        })
        Taps.settle(activity)
        assertEquals(ConsentStates.active, stored)

        val type = definition.types.first()
        val service = URL("${AppStart.backend.baseUrl}/css.consentservice/consent/$type").openConnection() as HttpURLConnection
        service.setRequestProperty("Authorization", "Bearer a-1")
        service.setRequestProperty("subjectId", "u-1")
        val document = service.inputStream.bufferedReader().readText()
        println("Consent service holds: $document")
        assertEquals("active", JSONObject(document).getString("state"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
