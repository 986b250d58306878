package app.start

import android.app.Application
import android.content.res.Configuration
import androidx.test.core.app.ApplicationProvider
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.splash_screen.SplashScreenActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import app.elvivik.support.TimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.Locale
import java.util.TimeZone

/**
 * Job 1.6 from a returning user's start: the phone's language changes while Home is open, so the app
 * restarts through the splash; the phone also moved to another time zone, which the new Home
 * finds changed, records and sends with the locale of the signed-in user.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeLocaleStartTest {

    @Test(timeout = 180_000)
    fun localeChangeRestartsThroughTheSplashAndTheNewTimeZoneIsSent() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = SharedPreferencesHelper.getInstance(app)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        // Signed in on that run: the session the sign-in service keeps
        app.getSharedPreferences("pim_user", 0).edit().putString("details",
            """{"uuid":"u-2","email":"lea@example.com","given_name":"Lea","access_token":"a-2","id_token":"i-2"}""").commit()
        val home = AppStart.launch()
        Taps.settle(home)
        println("Zone before: ${preferences.generalPreference.timeZone}, language ${preferences.generalPreference.deviceLanguage}")

        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        Locale.setDefault(Locale.GERMANY)
        val config = Configuration(home.resources.configuration).apply { setLocale(Locale.GERMANY) }
        home.onConfigurationChanged(config)
        assertTrue(home.isFinishing)
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(home).peekNextStartedActivity().component?.className)
        var next = AppStart.follow(home)
        repeat(3) {
            Taps.settle(next)
            next = AppStart.follow(next)
        }
        Taps.show(next, "home-after-locale")
        println("Zone after: ${preferences.generalPreference.timeZone}, language ${preferences.generalPreference.deviceLanguage}")
        assertTrue(next is HomeActivity)
        assertEquals("GMT+09:00", preferences.generalPreference.timeZone)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
