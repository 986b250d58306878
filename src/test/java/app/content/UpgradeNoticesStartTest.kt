package app.content

import android.app.AlarmManager
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.home.HomeStart
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import app.support.Screen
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
 * configuration (Config_US) and restores the handle consent flag.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class UpgradeNoticesStartTest {

    @Test(timeout = 300_000)
    fun upgradeShowsTheNoticesAndReschedulesThePromotions() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = HomeStart.returningUser(StandInToothbrush())
        HomeStart.signedIn("consent_email_marketing.opted_in" to "true")
        preferences.dynamicStreamPreference.appVersionCode = 40
        val home = HomeStart.start()
        HomeStart.waitFor(home, "Continue", 10)
        val notice = Taps.show(home, "upgrade-met-notice")
        assertTrue(notice.toString(), listOf("Your coaching has changed", "This version replaces the old coaching modes with guided brushing.",
            "Your sessions and settings are kept.").all { it in notice })
        Screen.tap(home, "Continue")
        Taps.settle(home)
        assertTrue(preferences.dynamicStreamPreference.getDialogSeenTime("MET_POST_SUNSET") > 0)
        // 17.2, the app-upgrade task that follows: the served promotion is rescheduled, the flag restored
        assertTrue(preferences.consentPreference.flagLaunchHandleConsent)
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
