/*
 * Starts a returning user set to Japan, opens the menu's Help and support and checks that the
 * Japan customer care fragment shows. Its call button must send an ACTION_CALL intent to the care
 * line's tel: URI, and Ok must bring up the FAQ list fragment.
 */
package app.support

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.customercare.JapanCustomerCareFragment
import app.home.HomeStart
import app.start.AppStart
import app.start.AppStartRunner
import app.start.Taps
import com.philips.cdp.digitalcare.faq.fragments.FaqListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 13.2: for a user in Japan, the menu's Help and support opens the Japan customer care page;
 * its call button calls the care line (the phone's call permission given), Ok opens the FAQ list.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class JapanCustomerCareStartTest {

    @Test(timeout = 600000)
    fun japanHelpCallsCustomerCareAndOpensTheFaq() {
        HomeStart.returningUser()
        // The country is stored before HomeStart.start, so the started app reads Japan from its
        // first screen.
        HomeStart.homeCountry("JP")
        // ACTION_CALL needs the CALL_PHONE permission at run time, so it is granted on the
        // application's shadow before Home starts.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CALL_PHONE)
        val home = HomeStart.start()
        HomeStart.openMenuRow(home, "Help and support")
        Taps.show(home, "japan-customer-care")
        assertTrue(HomeStart.showing<JapanCustomerCareFragment>(home))

        HomeStart.tap(home, "Zalvoria call")
        // The newest entry of AppStart.outside is taken as the intent that the call tap just sent.
        val call = AppStart.outside.last()
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:0120-000-000", call.dataString)

        // Ok is tapped on the same home activity; the FAQ list is then checked as a fragment shown
        // there.
        HomeStart.tap(home, "Ok")
        Taps.show(home, "japan-support-faq")
        assertTrue(HomeStart.showing<FaqListFragment>(home))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
