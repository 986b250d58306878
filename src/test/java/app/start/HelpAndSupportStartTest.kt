package app.start

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import com.philips.cdp.digitalcare.DigitalCareConfigManager
import com.philips.cdp.digitalcare.faq.fragments.FaqListFragment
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

/**
 * Menu -> Help and support for a returning user whose brush family is stored: the support screen
 * opens on the FAQ page of the CTN the bundled products configuration gives that family.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HelpAndSupportStartTest {

    @Test
    fun helpAndSupportOpensTheFaqPageOfTheCountrysCtn() {
        // What finishing onboarding with a Tuscany handle stored on the earlier run
        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = SharedPreferencesHelper.getInstance(context)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.onboardingPreference.devicesOnboarded = 1
        preferences.onboardingPreference.deviceModelName = context.getString(R.string.ONBG_FLEXCARE_CONN)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        val activity = AppStart.launch()

        tap(activity, "Help and support")
        AppStart.follow(activity)
        val texts = AppStart.texts(activity)
        texts.forEach { println("  text: $it") }
        AppStart.screenshot(activity, File("target/help-screen.png"))

        val shown = (activity as FragmentActivity).supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        println("Fragments: ${shown.map { it.javaClass.simpleName }}")
        assertTrue(shown.any { it is FaqListFragment && it.isResumed })
        // No market file for the default country: the US configuration's Tuscany CTN
        assertEquals("HX9120/01", DigitalCareConfigManager.getInstance().viewProductDetailsData.ctnName)
    }

    /** Taps the Compose row that shows [text], as a user does. */
    private fun tap(activity: Activity, text: String) {
        fun find(view: View): Boolean {
            if (view is ViewRootForTest) {
                view.semanticsOwner.getAllSemanticsNodes(true).firstOrNull { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true &&
                        node.config.getOrNull(SemanticsActions.OnClick) != null
                }?.let { it.config[SemanticsActions.OnClick].action!!.invoke(); return true }
            }
            return view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) }
        }
        assertTrue("no row shows $text", find(activity.window.decorView))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
