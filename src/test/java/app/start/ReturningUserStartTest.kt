package app.start

import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** What finishing onboarding on an earlier run stored. */
internal fun onboardedEarlier(): SharedPreferencesHelper {
    val preferences = SharedPreferencesHelper.getInstance(ApplicationProvider.getApplicationContext())
    preferences.onboardingPreference.setOnBoardingComplete(true)
    preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
    return preferences
}

/** A user who finished onboarding on an earlier run: the start goes from the splash to home. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReturningUserStartTest {

    @Test
    fun onboardedUserLandsOnHome() {
        onboardedEarlier()
        val activity = AppStart.launch()
        val texts = AppStart.texts(activity)
        println("Screen: ${activity.javaClass.name}")
        texts.forEach { println("  text: $it") }
        AppStart.screenshot(activity, File("target/home-screen.png"))

        assertTrue(activity is HomeActivity)
        assertTrue("Progress" in texts && "My products" in texts)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
