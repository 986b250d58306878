/*
 * Launches the app as a returning user whose home country is CN and who has read every policy, so
 * start-up lands on Home. From there it opens the second tab, taps its Share label to open the
 * share page, and taps that page's toolbar share button. It then reads the recorded chooser intent
 * and the send intent wrapped inside it.
 */
package app.start

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.home.HomeStart
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import share2.ShareFragment

/**
 * A user in China (5.6): Progress offers Share, whose page's share button opens the phone's share
 * chooser with the progress report's text, as the bundled China configuration gives it.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChinaShareStartTest {

    @Test(timeout = 300_000)
    fun progressShareOpensTheShareChooser() {
        val preferences = HomeStart.returningUser()
        HomeStart.homeCountry("CN")
        preferences.generalPreference.privacyPolicyReadFlag = true
        preferences.generalPreference.termsAndConditionReadFlag = true
        // With only the privacy and terms flags set, a CN user is held at the splash by the
        // upgraded-user policy dialog; this flag lets the launch reach Home.
        preferences.generalPreference.setTencentUpgradePolicyReadFlag(true)
        val activity = AppStart.launch()
        assertTrue(activity.javaClass.simpleName, activity is HomeActivity)
        HomeStart.tab(activity, 1)
        val share = activity.findViewById<TextView>(R.id.lbl_txt_share)
        assertTrue(share.isShown && share.text == "Share button title")
        share.performClick()
        // Lets the click's fragment transaction finish, so the page is attached before it is
        // looked up below.
        Taps.settle(activity)
        Taps.show(activity, "china-share")
        val page = Taps.shown(activity).filterIsInstance<ShareFragment>().single()
        page.requireView().findViewById<View>(R.id.toolbarShare).performClick()
        // Robolectric records started activities instead of running them, so the chooser intent is
        // read here.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share prg report content title", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        // The untyped getParcelableExtra is deprecated from API 33.
        @Suppress("DEPRECATION")
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        println("[share chooser] ${sent.action} ${sent.getStringExtra(Intent.EXTRA_TEXT)}")
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("Share prg report content description", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @After
    fun stopApp() = stopKoin()
}
