package app.content

import android.app.Activity
import android.os.Looper
import app.home.HomeStart
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import app.support.Screen
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.ZalvoriaApplication
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** A process whose Remote Config template has privacy notice and terms of use at version 2.0. */
class NewerPoliciesProcess : ZalvoriaApplication() {
    override fun onCreate() {
        val template = JSONObject(File("stubs/localbackend/remote-config.json").readText())
            .put("privacy_policy_version", "2.0").put("terms_and_conditions_version", "2.0")
        AppStart.backend.serve("remote-config.json", template.toString())
        super.onCreate()
    }
}

/**
 * Job 6.3, the upgrades that Remote Config drives: a signed-in user who accepted privacy notice
 * and terms of use 1.0 starts the app once the template with 2.0 is fetched; Home's blocking tasks
 * show the terms update, then the privacy notice update, and the new versions are stored.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = NewerPoliciesProcess::class)
class PolicyUpgradeStartTest {

    @Test(timeout = 300_000)
    fun newerVersionsShowTheirUpdatesAndAreStored() {
        val preferences = HomeStart.returningUser()
        HomeStart.signedIn()
        preferences.generalPreference.privacyVersion = 1.0
        preferences.generalPreference.termsAndConditionsVersion = 1.0
        // the remote configuration the Application fetches answers while the launcher opens
        val fetched = System.nanoTime() + 20_000_000_000
        while (RemoteConfig.getOrCreate().getConfigStatus().value == -1 && System.nanoTime() < fetched) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val home = HomeStart.start()
        val terms = dialog(home, "Terms of use")
        Taps.show(home, "policy-upgrade-terms")
        assertTrue(terms.toString(), "Our terms of use have changed. View update" in terms)
        Screen.tap(home, "OK")
        val privacy = dialog(home, "Privacy notice")
        Taps.show(home, "policy-upgrade-privacy")
        assertTrue(privacy.toString(), "Our privacy notice has changed. Tap here to read it." in privacy)
        Screen.tap(home, "OK")
        Taps.settle(home)
        assertTrue(HomeStart.dialogTexts(home).isEmpty())
        assertEquals(2.0, preferences.generalPreference.termsAndConditionsVersion, 0.0)
        assertEquals(2.0, preferences.generalPreference.privacyVersion, 0.0)
    }

    /** Runs the phone's clock until a dialog titled [title] shows, for at most a minute; its texts. */
    private fun dialog(home: Activity, title: String): List<String> {
        repeat(60) {
            if (title in HomeStart.dialogTexts(home)) return HomeStart.dialogTexts(home)
            Thread.sleep(40)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        return HomeStart.dialogTexts(home)
    }

    @After
    fun stopApp() {
        AppStart.backend.serve("remote-config.json", null)
        stopKoin()
    }
}
