package app.start

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.onboarding.TeaserFragment
import app.support.Screen
import browser.ExtendedPrivacyFragment
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.AnalyticsNoticeFragment
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A new user from the launcher: the welcome page asks for the notification permission and, granted,
 * creates the app's channel (2.2); the analytics consent's meaning page says what it means, and
 * the consent rejected and confirmed stores the rejection (2.4); the privacy notice and terms page
 * follows (2.5), and comes back, its back arrow working, after an app link opened over it; Done
 * accepts both and goes on to the device search, which waits for the phone's Bluetooth.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewUserOnboardingStartTest {

    @Test(timeout = 120_000)
    fun welcomeAsksForNotificationsThenRejectedAnalyticsLeadsToTheTerms() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = AppStart.launch()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in request.requestedPermissions)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        AppStart.follow(activity)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("grp_azul"))

        activity.findViewById<View>(R.id.getStartedButton).performClick()
        AppStart.follow(activity)
        activity.findViewById<View>(R.id.connectedProductLayout).performClick()
        AppStart.follow(activity)
        // The analytics consent's meaning page says what the consent means, and its close goes back
        Screen.tap(activity, "What does this mean?")
        Taps.settle(activity)
        val meaning = Taps.show(activity, "analytics-meaning")
        assertTrue(meaning.toString(), meaning.containsAll(listOf("With your consent, we record how you use the app, such as the pages you open and the buttons you tap, to understand and improve it. You can change this at any time in the privacy settings.", "Show how we use my data")))
        Taps.shown(activity).single { it is AnalyticsNoticeFragment }.requireView().findViewById<View>(R.id.closeBtn).performClick()
        Taps.settle(activity)
        assertTrue(Taps.shown(activity).none { it is AnalyticsNoticeFragment })
        activity.findViewById<View>(R.id.reject_consent).performClick()
        AppStart.follow(activity)
        Taps.show(activity, "analytics-reject")
        Screen.tap(activity, "Iam sure")
        AppStart.follow(activity)
        val preferences = SharedPreferencesHelper.getInstance(app)
        assertEquals(1, preferences.onboardingPreference.analyticsStatus)

        val terms = Taps.show(activity, "terms")
        assertTrue(Taps.shown(activity).any { it is ExtendedPrivacyFragment })
        assertTrue("Privacy notice and Terms of use" in Screen.texts(activity))
        Screen.tap(activity, "OK")
        // An app link opened over the page, then Back: the page is built again from its saved
        // state, with its policy notice, and its back arrow steps back in the shown page
        assertTrue(AppStart.openLink(activity, "aurora://invalidCharger") === activity)
        (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        Taps.settle(activity)
        Screen.tap(activity, "OK")
        activity.findViewById<View>(R.id.backBtn).performClick()
        assertTrue(Taps.shown(activity).any { it is ExtendedPrivacyFragment })
        activity.findViewById<View>(R.id.fwd_img).performClick()
        AppStart.follow(activity)
        assertTrue(preferences.generalPreference.privacyPolicyReadFlag && preferences.generalPreference.termsAndConditionReadFlag)
        // The phone's Bluetooth is off: the search page asks for it and does not search yet
        val search = Taps.show(activity, "terms-accepted")
        assertTrue(Taps.shown(activity).any { it is TeaserFragment })
        assertTrue(search.toString(), "Searching toothbrush" !in search)
        // Switched on, as the phone's stack says it, the search starts
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        shadowOf(adapter).setEnabled(true)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        AppStart.follow(activity)
        assertTrue("Searching toothbrush" in Taps.show(activity, "bluetooth-on-search"))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
