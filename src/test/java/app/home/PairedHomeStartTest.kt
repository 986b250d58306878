package app.home

import android.view.View
import app.about.AboutFragment
import app.deviceinfo.DeviceInfoFragment
import app.troubleshooting.TroubleshootingResetHandleFragment
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import com.philips.cdp.ohc.tuscany.coco.consumercare.DigitalCareHostFragment
import com.philips.cdp.ohc.tuscany.menu.dpvisit.DentalProfessionalFragment
import com.philips.cdp.ohc.tuscany.menu.product_details.ProductDetailFragment
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.FirmwareUpdateFragment
import com.philips.cdp.ohc.tuscany.menu.settings.BrushHeadReorderSettingsFragment
import com.philips.cdp.ohc.tuscany.menu.settings.SettingsFragment
import com.philips.cdp.ohc.tuscany.profile.ProfileDetailFragment
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ui.library.ContentLibraryFragment

/**
 * A signed-in user whose earlier run paired the stand-in handle (firmware 1.0.0), switched on: the
 * feed's cards follow its data (6.7, 6.8), the in-app notifications card offers the bundled firmware
 * once the handle is connected and opens its screen (18.3), and every menu row opens its screen
 * (6.13, 6.11, 7.5 with the brush-head reorder row).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class PairedHomeStartTest {

    @Test(timeout = 600000)
    fun feedNotificationsAndMenuRows() {
        val brush = StandInToothbrush().placeNearPhone()
        // connectedHome switches the handle on and returns once "Product connected" shows, or
        // after 60 clock seconds either way. The feed check below is what fails if the handle
        // never connects.
        val activity = HomeStart.connectedHome(brush)
        val feed = Taps.show(activity, "paired-home")
        assertTrue(feed.toString(), brush.model in feed && "Firmware update notification title" in feed)
        // Back at 340 returns to the feed, where the menu tab is then opened.
        HomeStart.tap(activity, "Firmware update notification title")
        Taps.show(activity, "paired-notification")
        assertTrue(HomeStart.showing<FirmwareUpdateFragment>(activity))
        HomeStart.back(activity)

        // Index 3 is the menu tab, as in openMenuRow. Every row below is tapped from there.
        HomeStart.tab(activity, 3)
        val rows = listOf(
            "Profile" to ProfileDetailFragment::class.java,
            "My products" to ProductDetailFragment::class.java,
            "Content library" to ContentLibraryFragment::class.java,
            "Dental prf title" to DentalProfessionalFragment::class.java,
            "About" to AboutFragment::class.java,
            "Device information" to DeviceInfoFragment::class.java,
            "Feature tour pg 6" to SettingsFragment::class.java,
            "Help and support" to DigitalCareHostFragment::class.java,
        )
        // Each row's screen is matched with isInstance, so a subclass of the listed fragment also
        // passes. The back at 372 must bring the menu back, or the next row's tap misses.
        for ((row, screen) in rows) {
            HomeStart.tap(activity, row)
            val texts = Taps.show(activity, "menu-" + screen.simpleName)
            assertTrue("$row: ${Taps.shown(activity)}", Taps.shown(activity).any { screen.isInstance(it) })
            // The settings screen opens one screen deeper. Its own back at 364 returns to
            // settings, and the loop's back at 372 then leaves settings.
            if (screen == SettingsFragment::class.java) {
                assertTrue(texts.toString(), "GDPR settings title" in texts)
                // 7.5: the brush-head reorder row opens its screen for this model
                activity.findViewById<View>(R.id.brushReorderSettings).performClick()
                Taps.settle(activity)
                Taps.show(activity, "menu-settings-reorder")
                assertTrue(HomeStart.showing<BrushHeadReorderSettingsFragment>(activity))
                HomeStart.back(activity)
            }
            if (screen == DeviceInfoFragment::class.java) {
                // 14.2: each value under its label, the toolbar above them
                assertTrue(texts.toString(), texts.containsAll(listOf("Device information title", "Device information app",
                    "Device information name", "Device information firmware", "Device information OS",
                    "Device information HX", "Device information HX value")))
            }
            HomeStart.back(activity)
        }
    }

    /** 6.6: a motion-sensor handle reports its sensor locked up; Home shows the popup, whose More information opens the reset steps. */
    @Test(timeout = 600000)
    fun imuLockUpPopup() {
        // The HX962X model reports the locked sensor. This test uses no connectedHome, so it waits
        // for the popup rather than for "Product connected".
        val brush = StandInToothbrush(model = "HX962X").placeNearPhone()
        HomeStart.returningUser(brush)
        HomeStart.signedIn()
        val activity = HomeStart.start()
        // Runs up to 60 clock seconds and returns the texts found or not, so the check at 385 is
        // what fails when no popup shows.
        val home = HomeStart.waitFor(activity, "More information")
        Taps.show(activity, "paired-imu-popup")
        assertTrue(home.toString(), "IMU dialog title" in home && "More information" in home)
        HomeStart.tap(activity, "More information")
        Taps.show(activity, "paired-imu-reset")
        assertTrue(HomeStart.showing<TroubleshootingResetHandleFragment>(activity))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
