package app.home

import app.start.AppStartRunner
import app.start.Taps
import com.philips.cdp.digitalcare.faq.fragments.FaqListFragment
import com.philips.cdp.ohc.tuscany.home.HomeFragment
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import menu.MenuJetPackFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ui.weekview.WeekViewFragment

/**
 * Job 6.1 for a user whose handle is not paired (a device switch left unfinished): the four tabs
 * open their pages, BRUSH asks to pair a handle first, Help and support opens without a product,
 * and My products shows no connected handle; its Connect new handle opens onboarding's device
 * switch.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class HomeTabsStartTest {

    @Test(timeout = 600000)
    fun tabsWithoutAPairedHandle() {
        HomeStart.returningUser()
        val activity = HomeStart.start()
        assertTrue(activity is HomeActivity)

        assertTrue(HomeStart.showing<HomeFragment>(activity))
        assertTrue("Connect new brush" in Taps.show(activity, "tabs-home"))
        HomeStart.tab(activity, 1)
        Taps.show(activity, "tabs-progress")
        assertTrue(HomeStart.showing<WeekViewFragment>(activity))
        HomeStart.tab(activity, 2)
        val brush = HomeStart.dialogTexts(activity)
        Taps.show(activity, "tabs-brush")
        println("dialog: $brush")
        assertTrue(brush.toString(), "Device association title" in brush)
        HomeStart.tap(activity, "Cancel")
        HomeStart.tab(activity, 3)
        val menu = Taps.show(activity, "tabs-menu")
        assertTrue(HomeStart.showing<MenuJetPackFragment>(activity))
        assertTrue(menu.containsAll(listOf("Profile", "My products", "Content library", "About")))

        // Help and support knows no product yet: it opens on the support page all the same
        HomeStart.tap(activity, "Help and support")
        Taps.show(activity, "tabs-help")
        assertTrue(HomeStart.showing<FaqListFragment>(activity))
        HomeStart.back(activity)

        // 7.1 with nothing to forget: not connected; Connect new handle opens the device switch at once
        HomeStart.tap(activity, "My products")
        val products = Taps.show(activity, "tabs-my-products")
        assertTrue(products.toString(), "Not connected" in products && "Product connected" !in products)
        val next = HomeStart.tapThrough(activity, "Connect new handle")
        Taps.show(next, "tabs-connect-new-handle")
        assertTrue(next.javaClass.name, next is OnBoardingActivity)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
