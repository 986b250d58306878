package app.home

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.TimeUtils
import app.start.AppStart
import app.start.StandInToothbrush
import app.start.Taps
import app.support.Screen
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.datamodel.model.device.DeviceContainer
import com.philips.cdp.ohc.utility.datamodel.model.profile.ProfileContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryManager
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What earlier runs of a returning user stored, and the taps of the Home tests. */
object HomeStart {

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Onboarding finished on an earlier run and stored the user's profile; with [brush], the handle
     * it paired (without, a device switch was left unfinished).
     */
    fun returningUser(brush: StandInToothbrush? = null): SharedPreferencesHelper {
        val preferences = SharedPreferencesHelper.getInstance(app)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        val profile = UtilityAppContext.getApplicationCache().dummyProfile
        ProfileContainer().storeProfile(app.contentResolver, profile)
        preferences.generalPreference.storeActiveProfileId(profile.id)
        if (brush == null) return preferences.also { UtilityAppContext.refreshUserState() }
        preferences.onboardingPreference.deviceModelName = brush.model
        preferences.onboardingPreference.devicesOnboarded = DeviceFeatureUtils.getDeviceTypeFlagOf(brush.model)
        DeviceContainer().insertDevice(app.contentResolver, Device().apply {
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
        return preferences
    }

    /** The home country chosen on an earlier run, which service discovery keeps; the app's start reads it from there. */
    fun homeCountry(code: String) = ServiceDiscoveryManager(app).setHomeCountry(code)

    /** The sign-in stand-in's session of a user who logged in on an earlier run, with [extra] details. */
    fun signedIn(vararg extra: Pair<String, String>) {
        val details = JSONObject().put("uuid", "u1").put("email", "user@example.com").put("given_name", "user")
            .put("access_token", "a1").put("id_token", "i1")
        extra.forEach { details.put(it.first, it.second) }
        app.getSharedPreferences("pim_user", Context.MODE_PRIVATE).edit().putString("details", details.toString()).commit()
    }

    /**
     * A signed-in user whose earlier run paired [brush], switched on: the app's start, once Home
     * shows the handle connected.
     */
    fun connectedHome(brush: StandInToothbrush): Activity {
        returningUser(brush)
        signedIn()
        brush.switchOn()
        val activity = start()
        Taps.settle(activity) // the handle connects and its data syncs
        waitFor(activity, "Product connected")
        return activity
    }

    fun tab(activity: Activity, index: Int) {
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.select()
        Taps.settle(activity)
    }

    fun tap(activity: Activity, text: String) {
        Screen.tap(activity, text)
        Taps.settle(activity)
    }

    /** The menu tab's row [row]: opens the menu, then taps the row. */
    fun openMenuRow(activity: Activity, row: String) {
        tab(activity, 3)
        tap(activity, row)
    }

    /** Taps [text] and follows the activity that the tap starts, once the database has answered. */
    fun tapThrough(activity: Activity, text: String): Activity {
        Screen.tap(activity, text)
        repeat(40) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return AppStart.open(activity)
    }

    /** Runs the phone's clock second by second, with time for the handle's radio, until [text] shows. */
    fun waitFor(activity: Activity, text: String, seconds: Int = 60): List<String> {
        repeat(seconds) {
            if (text in AppStart.texts(activity)) return AppStart.texts(activity)
            Thread.sleep(40)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        return AppStart.texts(activity)
    }

    fun back(activity: Activity) {
        (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        Taps.settle(activity)
    }

    inline fun <reified T : Fragment> showing(activity: Activity) = Taps.shown(activity).any { it is T }

    fun start(): Activity = AppStart.launch()

    /** The texts of the dialogs on [activity], which the screen's own texts leave out. */
    fun dialogTexts(activity: Activity) = Screen.texts(activity) - AppStart.texts(activity).toSet()
}
