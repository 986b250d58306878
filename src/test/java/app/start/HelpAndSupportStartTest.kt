package app.start

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.support.Screen
import com.philips.cdp.digitalcare.DigitalCareConfigManager
import com.philips.cdp.digitalcare.faq.fragments.FaqListFragment
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** What finishing onboarding with a Tuscany handle stored on the earlier run. */
internal fun tuscanyOnboardedEarlier() {
    val preferences = onboardedEarlier()
    preferences.onboardingPreference.devicesOnboarded = 1
    preferences.onboardingPreference.deviceModelName = ApplicationProvider.getApplicationContext<Context>().getString(R.string.ONBG_FLEXCARE_CONN)
}

/**
 * Menu -> Help and support for a returning user whose brush family is stored: the support screen
 * opens on the FAQ page of the CTN the bundled products configuration gives that family.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HelpAndSupportStartTest {

    @Test
    fun helpAndSupportOpensTheFaqPageOfTheCountrysCtn() {
        tuscanyOnboardedEarlier()
        val activity = AppStart.launch()

        Screen.tap(activity, "Help and support")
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

    @After
    fun stopApp() {
        stopKoin()
    }
}
