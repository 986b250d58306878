package app.support

import android.app.Application
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.account.PreferredNameFragment
import app.elvivik.support.TimeUtils
import app.home.HomeStart
import app.start.AppStart
import app.start.AppStartRunner
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile
import com.philips.cdp.ohc.utility.datamodel.model.profile.ProfileContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Job 3.5: a user in China, whose menu is the alternate one, sets the preferred name from Profile. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreferredNameStartTest {

    @Test
    fun profileOfTheChinaMenuSavesThePreferredName() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        chinaUserReturns(app)
        val home = AppStart.launch()

        Screen.tap(home, "Profile")
        AppStart.follow(home)
        val field = Screen.shown(home).filterIsInstance<EditText>().single()
        assertEquals("Ann", field.text.toString())
        field.setText("Mei")
        AppStart.screenshot(home, File("target/preferred-name.png"))
        Screen.tap(home, "Next")
        AppStart.follow(home)

        assertEquals("Mei", SharedPreferencesHelper.getInstance(app).onboardingPreference.preferredName)
        assertEquals("Mei", UtilityAppContext.getInstance().profile.nickName)
        val fragments = (home as FragmentActivity).supportFragmentManager.fragments
        assertFalse(fragments.any { it is PreferredNameFragment })
        assertTrue("Profile" in Screen.texts(home))
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    companion object {
        /**
         * What an earlier run in China stored: onboarding done, the policies read on the splash's
         * Tencent dialog, and the profile row that pairing stores. The host made the Application before this test stored
         * the row, so the cache reads it again, as the next start of the process does.
         */
        fun chinaUserReturns(app: Application) {
            val preferences = SharedPreferencesHelper.getInstance(app)
            preferences.onboardingPreference.setOnBoardingComplete(true)
            preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
            HomeStart.homeCountry("CN")
            preferences.generalPreference.privacyPolicyReadFlag = true
            preferences.generalPreference.termsAndConditionReadFlag = true
            preferences.generalPreference.setTencentUpgradePolicyReadFlag(true)
            ProfileContainer().storeProfile(app.contentResolver, Profile().apply { id = "local"; nickName = "Ann" })
            UtilityAppContext.refreshUserState()
        }
    }
}
