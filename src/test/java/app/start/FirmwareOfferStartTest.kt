package app.start

import android.app.Application
import android.view.View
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 9.1: a returning user's paired handle, connected, runs firmware 1.0.0; Menu -> My products ->
 * Firmware offers the bundled 9.0.0. Back without updating, and the handle's brushing is recorded.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class FirmwareOfferStartTest {

    private val brush = StandInToothbrush().placeNearPhone()

    @Test(timeout = 600000)
    fun myProductsOffersTheNewerFirmware() {
        HomeStart.returningUser(brush).syncPreference.incrementOnlineStoredSessionsCount()
        brush.switchOn()
        val activity = AppStart.launch()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        AppStart.follow(activity)
        tap(activity, "My products")
        show(activity, "fw-my-products")
        activity.findViewById<View>(R.id.firmware_layout).performClick()
        Taps.settle(activity)

        val texts = show(activity, "fw-update")
        assertTrue(shown(activity).any { it is FirmwareUpdateFragment })
        assertTrue("Version 9.0.0 is available" in texts)
        HomeStart.back(activity)
        brushAfterThePage(activity, brush, "fw-offer-left")
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    companion object {
        /** What the earlier runs stored: a profile and its onboarded handle on [version]. */
        fun storeHandle(version: String) {
            val app = ApplicationProvider.getApplicationContext<Application>()
            val preferences = SharedPreferencesHelper.getInstance(app)
            preferences.onboardingPreference.setOnBoardingComplete(true)
            preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
            val profile = Profile().apply { id = "returning-user"; name = "Returning user" }
            ProfileContainer().storeProfile(app.contentResolver, profile)
            preferences.generalPreference.storeActiveProfileId(profile.id)
            DeviceContainer().insertDevice(app.contentResolver, Device().apply {
                id = "AA:BB:CC:DD:EE:01"; profileId = profile.id; modelNumber = "HX992X"; type = "shanghai"
                this.version = version; serialNumber = "1"
            })
            UtilityAppContext.refreshUserState()
        }
    }
}
