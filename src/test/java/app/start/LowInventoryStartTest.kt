package app.start

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.home.HomeStart
import app.start.Taps.settle
import app.start.Taps.show
import app.start.Taps.shown
import app.start.Taps.tap
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartResultBaseFragment
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/**
 * Job 8.8: a signed-in user, opted in to marketing at the sign-in service, with a paired Cairo
 * handle (HX741X, on its mandatory 9.0.0) signs up for reordering (8.4's steps); Home's status check
 * finds the reorder subscribed. The user then ends the replenishment on the outside side while the
 * skill stays enabled; at the end of the next session the app's status check finds it ended and
 * posts the low-inventory notification, which opens the reorder landing page.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class LowInventoryStartTest {

    @Test(timeout = 900000)
    fun replenishmentEndedOutsidePostsTheReorderNotificationAfterASession() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val brush = StandInToothbrush(model = "HX741X", firmware = "9.0.0").placeNearPhone()
        pairedEarlier(brush)
        DartSignUpStartTest.signedInEarlier("consent_email_marketing.opted_in" to "true")
        DartSignUpStartTest.aBrowserIsInstalled()
        brush.switchOn()
        val activity = AppStart.launch()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        AppStart.follow(activity)
        tap(activity, "My brush head")
        tap(activity, "Dart sign up now")
        tap(activity, "Dart sign up now")
        val linking = AppStart.outside.last { it.action == Intent.ACTION_VIEW }.data.toString()
        AppStart.leave(activity)
        AppStart.openLink(activity, DartSignUpStartTest.answerLinking(linking, agree = true))
        var waited = 0
        while (shown(activity).none { it is DartResultBaseFragment } && waited++ < 60) settle(activity)
        assertTrue("Dart setup success title" in show(activity, "lowinv-signed-up"))

        // Home's status check finds the reorder subscribed.
        HomeStart.back(activity)
        tabs.getTabAt(0)!!.select()
        AppStart.follow(activity)
        val dart = SharedPreferencesHelper.getInstance(context).dartPreference
        waited = 0
        while (!dart.isSmartReorderSubscribed && waited++ < 60) settle(activity)
        assertTrue(dart.isSmartReorderSubscribed)

        // The outside side: the user (signed in there as at the sign-in service) ends the replenishment.
        val end = URL("${AppStart.backend.baseUrl}/connect.iot/alexa/endpoints/${brush.model}/interfaces/replenishment")
            .openConnection() as HttpURLConnection
        end.requestMethod = "DELETE"
        end.setRequestProperty("Authorization", "Bearer a1")
        assertEquals(204, end.responseCode)

        tabs.getTabAt(2)!!.select()
        AppStart.follow(activity)
        brush.brush(120)
        brushFor(135)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        waited = 0
        while (notifications.allNotifications.isEmpty() && waited++ < 60) settle(activity)
        show(activity, "lowinv-session-ended")
        val notification = notifications.allNotifications.single()
        val link = shadowOf(notification.contentIntent).savedIntent
        println("[notification] ${notification.extras.getCharSequence("android.title")} -> $link ${link.data}")
        assertEquals("Dart brush head time notification", notification.extras.getCharSequence("android.title").toString())
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertTrue(link.data.toString(), link.data.toString().startsWith(AppStart.backend.baseUrl) &&
            "/dart_landing?" in link.data.toString() && "modelId=hx741x" in link.data.toString())
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
