package app.start

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.support.Screen
import app.urls.UrlData
import com.philips.cdp.ohc.tuscany.coco.consumercare.DigitalCareHostFragment
import com.philips.cdp.digitalcare.DigitalCareConfigManager
import com.philips.cdp.digitalcare.faq.fragments.FaqListFragment
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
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
 * opens on the FAQ page of the CTN the bundled products configuration gives that family; a page
 * handed to it then opens in the browser.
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
        // A page handed to the set-up support screen opens in the browser
        val page = "https://www.brand.example/support"
        shown.filterIsInstance<DigitalCareHostFragment>().single().showUrl(UrlData("cc.weburl", page, R.string.HELP_AND_SUPPORT))
        val opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to page, opened?.action to opened?.dataString)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
