package app.start

import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.tuscany.bhm.MyBrushHeadsJetPackFragment
import com.philips.cdp.ohc.tuscany.bhm.SmartBhTrackerJetPackFragment
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import info.screens.ElvivikInfoFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.app.Application
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile
import com.philips.cdp.ohc.utility.datamodel.model.profile.ProfileContainer
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionContainer
import org.junit.Assert.assertEquals
import app.start.Taps.show
import app.start.Taps.shown
import app.start.Taps.tap

/**
 * Jobs 8.1-8.3 and 8.7: a returning user with two stored sessions opens Menu -> My brush head; the tracker shows the head's
 * remaining sessions, and its rows open My heads and the replacement info page.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class BrushHeadTrackerStartTest {

    @Test
    fun menuOpensTheTrackerItsHeadsAndInfo() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = SharedPreferencesHelper.getInstance(app)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        // What the earlier runs stored: a profile and two two-minute sessions on its first brush head
        val profile = Profile().apply { id = "returning-user"; name = "Returning user" }
        ProfileContainer().storeProfile(app.contentResolver, profile)
        preferences.generalPreference.storeActiveProfileId(profile.id)
        val now = System.currentTimeMillis()
        val sessions = listOf(2, 1).map { hoursAgo ->
            twoMinuteSession(profile.id, now - hoursAgo * 3_600_000L).apply {
                bhSerialNumber = "0"
                elviVikWear = 0.05
            }
        }
        assertEquals(2, SessionContainer().storeSession(app.contentResolver, sessions))
        UtilityAppContext.refreshUserState()
        val activity = AppStart.launch()
        assertTrue(activity is HomeActivity)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        AppStart.follow(activity)

        // 8.1, 8.7: the head's wear is counted from the stored sessions
        tap(activity, "My brush head")
        val tracker = show(activity, "bhm-tracker")
        assertTrue(shown(activity).any { it is SmartBhTrackerJetPackFragment })
        assertTrue("Replace brush head" in tracker && "BHM sessions remaining" in tracker)
        // Each session wore the head by 0.05 of the 0.9 that its 180 sessions of two minutes allow
        assertTrue("160" in tracker)

        tap(activity, "My heads")
        show(activity, "bhm-my-heads")
        assertTrue(shown(activity).any { it is MyBrushHeadsJetPackFragment })
        (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        Taps.settle(activity)

        tap(activity, "Smart brush head learn more why when replace")
        show(activity, "bhm-bh-info")
        assertTrue(shown(activity).any { it is ElvivikInfoFragment })
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
