package app.start

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.TimeUtils
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.datamodel.model.device.DeviceContainer
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile
import com.philips.cdp.ohc.utility.datamodel.model.profile.ProfileContainer
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * A signed-in user whose earlier run paired the stand-in toothbrush starts the app with the handle
 * switched on, opens the BRUSH tab and brushes for two minutes (4.1, 4.3, 5.1).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveSessionStartTest {

    @Test(timeout = 600000)
    fun pairedUserBrushesTwoMinutesFromTheBrushTab() {
        val brush = StandInToothbrush().placeNearPhone()
        pairedEarlier(brush)
        brush.switchOn()
        val activity = AppStart.launch()
        assertEquals("HomeActivity", activity.javaClass.simpleName)

        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        AppStart.follow(activity)
        AppStart.texts(activity).forEach { println("  text: $it") }
        AppStart.screenshot(activity, File("target/brush-screen.png"))
        assertTrue(shown(activity).toString(), "BrushingFragment" in shown(activity))
        // The app connected to the paired handle on its own: it set the handle's clock and switched
        // on the motion sensor that live coaching reads.
        val written = brush.writes.map { it.first }
        assertTrue(written.toString(), StandInToothbrush.HANDLE_TIME in written)
        assertTrue(written.toString(), StandInToothbrush.SENSOR_CONTROL in written)

        // Two minutes of brushing on the handle: the app coaches live, ends in the summary and
        // stores the session it computed from what the handle sent.
        brush.brush(120)
        brushFor(40)
        val live = AppStart.texts(activity)
        println("[live, 40 s] ${Taps.shown(activity).map { it.javaClass.simpleName }} $live")
        AppStart.screenshot(activity, File("target/live-brushing.png"))
        assertTrue(live.toString(), "Keep brushing" in live)
        // Home's product card knows the handle is connected.
        assertTrue(live.toString(), "Product connected" in live)
        brushFor(90)
        Taps.settle(activity)
        val summary = Taps.show(activity, "brushing-summary")
        assertTrue(shown(activity).toString(), "BrushingSummaryFragment" in Taps.shown(activity).map { it.javaClass.simpleName })
        assertTrue(summary.toString(), "2:00" in summary)
        val sessions = SessionContainer().getSessionsForProfile(activity.contentResolver, UtilityAppContext.getApplicationCache().dummyProfile, 0)
        assertEquals(listOf(120), sessions.map { it.duration })
    }

    /** The phone's clock runs second by second, with time for the handle's radio to keep up. */
    private fun brushFor(seconds: Int) = repeat(seconds) {
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun shown(activity: Activity) =
        (activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isResumed }.map { it.javaClass.simpleName }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/** What finishing onboarding with the stand-in on the earlier run stored. */
internal fun pairedEarlier(brush: StandInToothbrush) {
    val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    val preferences = SharedPreferencesHelper.getInstance(context)
    preferences.onboardingPreference.setOnBoardingComplete(true)
    preferences.onboardingPreference.deviceModelName = brush.model
    preferences.onboardingPreference.devicesOnboarded = DeviceFeatureUtils.getDeviceTypeFlagOf(brush.model)
    preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
    // the sign-in the pairing came after (the sign-in stand-in keeps its session there)
    context.getSharedPreferences("pim_user", android.content.Context.MODE_PRIVATE).edit().putString("details",
        org.json.JSONObject().put("uuid", "u1").put("email", "user@example.com").put("given_name", "user")
            .put("access_token", "a1").put("id_token", "i1").toString()).commit()
    val profile = UtilityAppContext.getApplicationCache().dummyProfile
    ProfileContainer().storeProfile(context.contentResolver, profile)
    DeviceContainer().insertDevice(context.contentResolver, Device().apply {
        setId(brush.address)
        setProfileId(profile.id)
        setModelNumber(brush.model)
        setType(Device.getDeviceType(brush.model))
        setSerialNumber(brush.serial)
        setVersion(brush.firmware)
        setManufacturerId(brush.serial)
        setAssociationDateTime(System.currentTimeMillis().toString())
    })
    UtilityAppContext.refreshUserState()
}

/** Leaving the app ten seconds into a session hands it to the brushing service (4.13). */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrushingServiceStartTest {

    @Test(timeout = 600000)
    fun leavingTheAppDuringASessionStartsTheBrushingService() {
        val brush = StandInToothbrush().placeNearPhone()
        pairedEarlier(brush)
        brush.switchOn()
        val activity = AppStart.launch()
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        AppStart.follow(activity)
        brush.brush(120)
        AppStart.follow(activity)
        AppStart.leave(activity)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val service = shadowOf(app).nextStartedService
        println("[left at 10 s] $service")
        assertEquals("BrushingForegroundService", service?.component?.className?.substringAfterLast('.'))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
