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
import info.screens.BrushHeadInfoFragment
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
import app.start.Taps.tapTagged
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHeadContainer
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 8.1-8.3 and 8.7: a returning user with two stored sessions opens Menu -> My brush head; the tracker shows the head's
 * remaining sessions, and its rows open My heads (the head in use; two earlier heads, selected in
 * edit mode and deleted) and the replacement info page.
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
                brushHeadWear = 0.05
            }
        }
        assertEquals(2, SessionContainer().storeSession(app.contentResolver, sessions))
        // and two smart heads it used before, on an earlier handle
        listOf("AW-1" to TuscanyConstants.BRUSH_HEAD_TYPES.ADAPTIVE_WHITE, "AG-2" to TuscanyConstants.BRUSH_HEAD_TYPES.ADAPTIVE_GUMS).forEach { (serial, type) ->
            BrushHeadContainer().insertBrushHeadDetails(app.contentResolver, BrushHead().apply {
                serialNumber = serial; modelId = type.ordinal; ringId = type.ordinal + 1; profileId = profile.id
                status = TuscanyConstants.BRUSH_HEAD_STATUS.INACTIVE.ordinal; lastConnectedTime = now - 30 * 86_400_000L
                lifeTimeLimit = 21600; lifeTimeUsage = 10800
            })
        }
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

        // 8.2: the head in use is the one the tracker counts; Edit, both earlier heads ticked, Delete and its confirmation
        tap(activity, "My heads")
        val heads = show(activity, "bhm-my-heads")
        assertTrue(shown(activity).any { it is MyBrushHeadsJetPackFragment })
        // the handle has no smart head: the head in use is the default one, worn by the two sessions
        val inUse = heads.subList(heads.indexOf("Brush head in use"), heads.indexOf("Brush head used previously"))
        assertTrue(heads.toString(), "Non smart brush head" in inUse && "BHM sessions remaining: 160" in inUse)
        assertEquals(2, heads.count { it.startsWith("Last used") })
        tap(activity, "Txt edit")
        repeat(2) { tapTagged(activity, "bhmListCheckBox", it) }
        show(activity, "bhm-my-heads-edit")
        tap(activity, "Delete title")
        val alert = ShadowDialog.getLatestDialog().window!!.decorView
        Taps.tapIn(alert, "Delete title")
        var waited = 0
        do Taps.settle(activity) while (AppStart.texts(activity).any { it.startsWith("Last used") } && waited++ < 10)
        val left = show(activity, "bhm-my-heads-deleted")
        assertTrue(left.toString(), "BHM sessions remaining: 160" in left && left.none { it.startsWith("Last used") })
        (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        Taps.settle(activity)

        tap(activity, "Smart brush head learn more why when replace")
        show(activity, "bhm-bh-info")
        assertTrue(shown(activity).any { it is BrushHeadInfoFragment })
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
