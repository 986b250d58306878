package app.start

import android.content.Intent
import android.view.View
import app.dranolor.InvalidChargerWarningFragment
import app.home.HomeStart
import app.start.Taps.show
import com.philips.cdp.ohc.tuscany.menu.dpvisit.DentalProfessionalFragment
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 1.5 from outside the app: a returning user opens the app's link to the dental visits from
 * outside (a mail); the phone delivers it to onboarding, the activity of the app's link filter,
 * which hands it to Home, and the page opens there; so does the invalid-charger warning's link. A
 * web link (About's terms of use) opens its page in the phone's browser.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class OutsideLinkStartTest {

    @Test
    fun outsideLinkOpensOnHomeAndWebLinkInTheBrowser() {
        HomeStart.returningUser()
        val home = HomeStart.start()
        AppStart.leave(home)
        assertTrue(AppStart.openLink(home, "aurora://dentalAppointment") === home)
        show(home, "outside-link")
        assertTrue(HomeStart.showing<DentalProfessionalFragment>(home))

        HomeStart.back(home)
        AppStart.leave(home)
        assertTrue(AppStart.openLink(home, "aurora://invalidCharger") === home)
        val warning = show(home, "outside-link-invalid-charger")
        assertTrue(HomeStart.showing<InvalidChargerWarningFragment>(home))
        assertTrue(warning.toString(), "Invalid charger" in warning && "Need help? Contact us" in warning)

        HomeStart.back(home)
        HomeStart.openMenuRow(home, "About")
        home.findViewById<View>(R.id.about_terms).performClick()
        Taps.settle(home)
        val page = AppStart.outside.last()
        println("web link: ${page.data}")
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https", page.data?.scheme)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
