package app.start

import android.app.Application
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import app.firmware.brushAfterThePage
import app.home.HomeStart
import app.start.Taps.show
import app.start.Taps.shown
import app.start.Taps.tap
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.FirmwareUpdateFragment
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.datamodel.model.device.DeviceContainer
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile
import com.philips.cdp.ohc.utility.datamodel.model.profile.ProfileContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 9.1: a returning user's paired handle, connected, runs firmware 1.0.0; Menu -> My products ->
 * Firmware offers the bundled 9.0.0 and Read more its information, which a turn of the phone builds
 * again (Home then shows). Left without updating, the handle's brushing is recorded.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class FirmwareOfferStartTest {

    /**
     * Each test method gets a new instance of this class under JUnit, so every test starts with a
     * fresh handle.
     */
    private val brush = StandInToothbrush().placeNearPhone()

    /**
     * 600000 ms is ten minutes.
     */
    @Test(timeout = 600000)
    fun myProductsOffersTheNewerFirmware() {
        HomeStart.returningUser(brush).syncPreference.incrementOnlineStoredSessionsCount()
        brush.switchOn()
        var activity = AppStart.launch()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The index is tabCount - 1, so with four tabs this selects index 3. The !! throws if no
        // tab exists at that index.
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        AppStart.follow(activity)
        tap(activity, "My products")
        show(activity, "fw-my-products")
        activity.findViewById<View>(R.id.firmware_layout).performClick()
        // The page is allowed to settle first, so that show reads the page the click opened.
        Taps.settle(activity)

        val texts = show(activity, "fw-update")
        assertTrue(shown(activity).any { it is FirmwareUpdateFragment })
        assertTrue("Version 9.0.0 is available" in texts)
        // Read more: the new version's information, built again when the phone turns (Home then shows)
        activity.findViewById<View>(R.id.readMoreText).performClick()
        Taps.settle(activity)
        // This must come before recreate: the lifecycle callbacks have to be registered before the
        // new activity and its fragments are created. The Read more view built before this call is
        // not in the map.
        val built = pageViews()
        // The activity is reassigned because recreate returns a new instance, and the calls that
        // follow need it.
        activity = AppStart.recreate(activity)
        // getValue throws NoSuchElementException if no FirmwareUpdateInfoFragment view was
        // recorded after pageViews was called.
        val info = built.getValue("FirmwareUpdateInfoFragment").findViewById<TextView>(R.id.update_information_title)
        assertEquals("What's new in version 9.0.0", info.text.toString())
        brushAfterThePage(activity, brush, "fw-offer-left")
    }

    @After
    fun stopApp() {
        // Koin's global context is stopped, so that the next test's launch can start it again.
        stopKoin()
    }

    companion object {
        /** What the earlier runs stored: a profile and its onboarded handle on [version]. */
        fun storeHandle(version: String) {
            val app = ApplicationProvider.getApplicationContext<Application>()
            val preferences = SharedPreferencesHelper.getInstance(app)
            preferences.onboardingPreference.setOnBoardingComplete(true)
            preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
            // The profile's id links the active-profile preference and the device row below.
            val profile = Profile().apply { id = "returning-user"; name = "Returning user" }
            ProfileContainer().storeProfile(app.contentResolver, profile)
            preferences.generalPreference.storeActiveProfileId(profile.id)
            DeviceContainer().insertDevice(app.contentResolver, Device().apply {
                id = "AA:BB:CC:DD:EE:01"; profileId = profile.id; modelNumber = "HX992X"; type = "shanghai"
                // Inside apply, a bare version would resolve to the parameter, so this.version is
                // needed to target the Device property.
                this.version = version; serialNumber = "1"
            })
            // This runs last, after every preference and row has been written.
            UtilityAppContext.refreshUserState()
        }
    }
}

/** The view of the first of each page the app's activities build from now on, by class name; it keeps what the page set on it. */
internal fun pageViews() = mutableMapOf<String, View>().also { views ->
    ApplicationProvider.getApplicationContext<Application>().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        // The cast throws ClassCastException for any activity that is not a FragmentActivity.
        override fun onActivityCreated(activity: Activity, state: Bundle?) {
            (activity as FragmentActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                // putIfAbsent keeps the first view for each class name, so a page built twice
                // still maps to its first view. Passing true also records child fragments.
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) { views.putIfAbsent(f.javaClass.simpleName, v) }
            }, true)
        }
        // The remaining callbacks do nothing but are required by the interface.
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })
}
