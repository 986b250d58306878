package app.start

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.Context
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import android.view.View
import android.widget.CompoundButton
import app.home.HomeStart
import app.start.Taps.settle
import app.support.Screen
import app.start.Taps.show
import app.start.Taps.shown
import app.start.Taps.tap
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartProgressFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartResultBaseFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.dartresult.DartResultTypes
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser.DartSkillSetupFragment
import com.philips.cdp.ohc.tuscany.bhm.SmartBhTrackerJetPackFragment
import com.philips.cdp.ohc.tuscany.menu.settings.BrushHeadReorderSettingsFragment
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Job 8.4: a signed-in user whose stored handle is a model the country offers replenishment for
 * opens Menu -> My brush head; the tracker's DART card offers sign-up, its teaser's Sign up starts
 * the setup, which sends the user to the skill's account linking in the phone's browser. The
 * linking page sends the browser back to the app's link with a code; Home gets the link, the setup
 * enables the skill at the backend and ends on its success page; refused first, the linking
 * returns no code and the setup ends on its error page, as it does for a code whose state is not
 * its linking's. Job 8.6: Settings' reorder row
 * then shows the setting on; switched off and confirmed, the skill is disabled at the backend.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class DartSignUpStartTest {

    @Test
    fun trackerDartCardSignsUpThroughAccountLinking() {
        FirmwareOfferStartTest.storeHandle("2.0.0 100")
        aBrowserIsInstalled()
        signedInEarlier()
        val activity = AppStart.launch()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        AppStart.follow(activity)
        tap(activity, "My brush head")
        val tracker = show(activity, "dart-card")
        assertTrue(shown(activity).any { it is SmartBhTrackerJetPackFragment })
        assertTrue("Inactive" in tracker)

        tap(activity, "Dart sign up now")
        show(activity, "dart-teaser")
        assertTrue(shown(activity).any { it is DartSkillSetupFragment })

        tap(activity, "Dart sign up now")
        show(activity, "dart-progress")
        assertTrue(shown(activity).any { it is DartProgressFragment })
        var linking = AppStart.outside.last { it.action == Intent.ACTION_VIEW }.data.toString()
        println("account linking: $linking")
        assertTrue(linking.startsWith(System.getProperty("appinfra.baseUrl") + "/account.linking.browser/ap/oa?"))
        assertTrue("redirect_uri=aurora://dart" in linking)

        // The browser: the user refuses on the linking page, which sends it back to the app's link
        // without a code; the phone hands the link to the app, whose setup ends on its error page.
        var redirect = answerLinking(linking, agree = false)
        assertTrue(redirect.startsWith("aurora://dart?error=access_denied"))
        AppStart.leave(activity)
        AppStart.openLink(activity, redirect)
        var waited = 0
        while (shown(activity).none { it is DartResultBaseFragment } && waited++ < 60) settle(activity)
        show(activity, "dart-refused")
        assertTrue(shown(activity).any { it is DartResultBaseFragment && it.resultType == DartResultTypes.ERROR })
        // Trying again, the user agrees: the code comes back through the phone's link.
        Screen.tap(activity, "Try again")
        settle(activity)
        show(activity, "dart-try-again")
        // A code that this linking did not ask for (its state is another one) comes to the app's
        // link: the setup ends on its error page and enables nothing; trying again, the user agrees.
        AppStart.leave(activity)
        AppStart.openLink(activity, "aurora://dart?code=${UUID.randomUUID()}&state=xyz123")
        waited = 0
        while (shown(activity).none { it is DartResultBaseFragment } && waited++ < 60) settle(activity)
        show(activity, "dart-other-state")
        assertTrue(shown(activity).any { it is DartResultBaseFragment && it.resultType == DartResultTypes.ERROR })
        assertTrue(!SharedPreferencesHelper.getInstance(activity).dartPreference.isAmazonDartSkillEnabled)
        Screen.tap(activity, "Try again")
        settle(activity)
        linking = AppStart.outside.last { it.action == Intent.ACTION_VIEW }.data.toString()
        redirect = answerLinking(linking, agree = true)
        assertTrue(redirect.startsWith("aurora://dart?code="))
        AppStart.leave(activity)
        AppStart.openLink(activity, redirect)
        waited = 0
        while (shown(activity).none { it is DartResultBaseFragment } && waited++ < 60) settle(activity)
        val result = show(activity, "dart-success")
        assertTrue(shown(activity).any { it is DartResultBaseFragment && it.resultType == DartResultTypes.SUCCESS })
        assertTrue(result.containsAll(listOf("Dart setup success title", "Continue")))

        // 8.6: Back leaves for Home; Settings' reorder row shows the switch on, and switching it
        // off, confirmed, disables the skill at the backend and leaves the switch off.
        HomeStart.back(activity)
        HomeStart.tap(activity, "Feature tour pg 6")
        activity.findViewById<View>(R.id.brushReorderSettings).performClick()
        settle(activity)
        val reorder = activity.findViewById<CompoundButton>(R.id.bh_reorder_switch)
        assertTrue(reorder.isChecked)
        reorder.isPressed = true
        reorder.performClick()
        reorder.isPressed = false
        settle(activity)
        Screen.tap(activity, "OK")
        waited = 0
        while (reorder.isChecked && waited++ < 60) settle(activity)
        show(activity, "dart-revoked")
        assertTrue(shown(activity).any { it is BrushHeadReorderSettingsFragment })
        assertTrue(!reorder.isChecked)
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    companion object {
        /** In the browser, the user answers the account linking page (Allow or Cancel); returns where it sends the browser back. */
        fun answerLinking(linking: String, agree: Boolean): String {
            val page = URL(linking).readText()
            val href = Regex("<a href=\"([^\"]+)\">${if (agree) "Allow" else "Cancel"}</a>").find(page)!!.groupValues[1]
            val answer = URL(URL(linking), href.replace("&amp;", "&")).openConnection() as HttpURLConnection
            answer.instanceFollowRedirects = false
            return answer.getHeaderField("Location")
        }

        /** The phone has a web browser, as a phone that signs up for reordering does. */
        fun aBrowserIsInstalled() {
            val packages = shadowOf(ApplicationProvider.getApplicationContext<Application>().packageManager)
            val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
            packages.addActivityIfNotPresent(browser)
            packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("https")
            })
        }

        /** The sign-in of an earlier run, as the sign-in stand-in keeps it: the user, its tokens and [extra] details. */
        fun signedInEarlier(vararg extra: Pair<String, String>) {
            fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
            val app = ApplicationProvider.getApplicationContext<Application>()
            val idToken = part("""{"alg":"none"}""") + "." + part("""{"sub":"u1","aud":["${app.packageName}","pim"]}""") + "."
            app.getSharedPreferences("pim_user", Context.MODE_PRIVATE).edit().putString("details", JSONObject()
                .put("uuid", "u1").put("email", "jo@example.com").put("given_name", "jo")
                .put("access_token", "a1").put("id_token", idToken).apply { extra.forEach { put(it.first, it.second) } }.toString()).commit()
        }
    }
}
