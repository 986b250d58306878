package app.content

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.home.HomeStart
import app.start.AppStart
import app.start.AppStartRunner
import app.start.pageViews
import app.start.StandInToothbrush
import app.start.Taps
import app.support.Screen
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.PromotionExpandedFragment
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 6.5 and 17.2: the first start of this version over an older install, for a signed-in user
 * with marketing consent whose handle was paired. The MET notice shows its served content and
 * Continue stores it as seen; the app-upgrade task then reschedules the promotion of the served
 * configuration (Config_US: the phone's country, which the app stores) and restores the handle
 * consent flag, and the promotion's page opens: Not now stores it as seen and goes back to Home.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class UpgradeNoticesStartTest {

    @Test(timeout = 300_000)
    fun upgradeShowsTheNoticesAndReschedulesThePromotions() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val (preferences, home) = startOverAnOlderInstall()
        val notice = Taps.show(home, "upgrade-met-notice")
        assertTrue(notice.toString(), listOf("Your coaching has changed", "This version replaces the old coaching modes with guided brushing.",
            "Your sessions and settings are kept.").all { it in notice })
        // the liking buttons stay hidden (their container is shown only by a tutorial or bucket page); Continue shows
        val met = Taps.shown(home).first { it.javaClass.simpleName == "METSunsetExpandedFragment" }.requireView()
        assertTrue(!met.findViewById<View>(R.id.answer_yes).isShown && met.findViewById<View>(R.id.button).isShown)
        Screen.tap(home, "Continue")
        Taps.settle(home)
        assertTrue(preferences.dynamicStreamPreference.getDialogSeenTime("MET_POST_SUNSET") > 0)
        // 17.2, the app-upgrade task that follows: the flag restored, the firmware reminder set (the served
        // promotion it reschedules is cancelled again by the promotion's page, which opens next)
        assertTrue(preferences.consentPreference.flagLaunchHandleConsent)
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
        // 6.5's promotion page, from the served configuration and content
        val promotion = HomeStart.waitFor(home, "Brush heads on sale", 30)
        Taps.show(home, "upgrade-promotion")
        assertTrue(promotion.toString(), listOf("Stock up on brush heads at a special price while the sale lasts.", "Shop now").all { it in promotion })
        val page = Taps.shown(home).first { it is PromotionExpandedFragment }.requireView()
        assertTrue(!page.findViewById<View>(R.id.answer_yes).isShown && !page.findViewById<View>(R.id.button).isShown)
        Screen.tap(home, "Not now")
        Taps.settle(home)
        assertTrue(preferences.dynamicStreamPreference.getDialogSeenTime("Promotion") > 0)
        assertTrue(Taps.shown(home).map { it.javaClass.simpleName }.toString(), !HomeStart.showing<PromotionExpandedFragment>(home))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/** The same first start: the phone turns while the MET notice shows, which is built again with its Continue. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class UpgradeNoticeTurnStartTest {

    @Test(timeout = 300_000)
    fun theNoticeIsBuiltAgainWhenThePhoneTurns() {
        val home = startOverAnOlderInstall().second
        val built = pageViews()
        AppStart.recreate(home)
        assertEquals("Continue", built.getValue("METSunsetExpandedFragment").findViewById<TextView>(R.id.button).text.toString())
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/** The signed-in, paired user's first start of this version over version 40, up to the MET notice's Continue. */
private fun startOverAnOlderInstall(): Pair<SharedPreferencesHelper, Activity> {
    val preferences = HomeStart.returningUser(StandInToothbrush())
    HomeStart.signedIn("consent_email_marketing.opted_in" to "true")
    preferences.dynamicStreamPreference.appVersionCode = 40
    // the remote configuration the Application fetches answers while the launcher opens
    Taps.await(20) { RemoteConfig.getOrCreate().getConfigStatus().value != -1 }
    val home = HomeStart.start()
    HomeStart.waitFor(home, "Continue", 10)
    return preferences to home
}
