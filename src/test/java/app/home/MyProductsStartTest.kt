package app.home

import android.view.View
import android.widget.TextView
import app.start.AppStart
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.pageViews
import app.start.Taps
import com.philips.cdp.ohc.tuscany.menu.product_details.ProductDetailFragment
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import dfu.DfuFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 7.1 and 7.2 for a signed-in user whose earlier run paired the stand-in handle, switched on:
 * My products shows the connected handle, the brush head on it (another head put on shows in its
 * row) and its firmware offer, its getting-started pages are the model's, and Connect new handle asks first, then forgets the handle and opens onboarding's device
 * switch.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MyProductsStartTest {

    @Test(timeout = 600000)
    fun myProductsGuideAndConnectNewHandle() {
        val brush = StandInToothbrush().placeNearPhone().apply { brushHeadRingId = 2; invalidChargerCount = 1 }
        var activity = HomeStart.connectedHome(brush)
        HomeStart.openMenuRow(activity, "My products")
        val details = Taps.show(activity, "products-details")
        assertTrue(HomeStart.showing<ProductDetailFragment>(activity))
        assertTrue(details.toString(), brush.model in details && "Product connected" in details && "Firmware update available" in details)
        // the head row: the head the handle reads (ring id 2), then a tongue-clean head put on it
        val headRow = { activity.findViewById<TextView>(R.id.elviVikText).text.toString() }
        assertTrue(headRow(), headRow().startsWith("Brush head premium plaque control"))
        brush.brushHeadType = 3; brush.brushHeadRingId = 0; brush.brushHeadSerial = "BH0002"
        Taps.await(30) { headRow().startsWith("Tongue care") }
        Taps.show(activity, "products-tongue-head")
        assertTrue(headRow(), headRow().startsWith("Tongue care"))

        // the counted invalid charger: its row opens the warning with Back, built so again when the phone turns
        activity.findViewById<View>(R.id.invalidChargerLayout).performClick()
        Taps.settle(activity)
        val built = pageViews()
        activity = AppStart.recreate(activity)
        val warning = built.getValue("InvalidChargerWarningFragment")
        assertTrue(warning.findViewById<View>(R.id.ivBack).visibility == View.VISIBLE && warning.findViewById<View>(R.id.ivClose).visibility == View.GONE)
        // (Home shows after the turn)
        HomeStart.openMenuRow(activity, "My products")

        activity.findViewById<View>(R.id.dfuInfoImageView).performClick()
        Taps.settle(activity)
        val guide = Taps.show(activity, "products-guide")
        assertTrue(HomeStart.showing<DfuFragment>(activity))
        assertTrue(guide.toString(), "Pair your brush" in guide)
        HomeStart.back(activity)

        HomeStart.tap(activity, "Connect new handle")
        val ask = HomeStart.dialogTexts(activity)
        println("dialog: $ask")
        assertTrue(ask.toString(), "Delete handle message" in ask)
        // The old handle is put away, as for a new one; switched on, the app's reconnection to it
        // after its record is deleted throws on the connection's thread.
        brush.switchOff()
        val next = HomeStart.tapThrough(activity, "Yes delete")
        val onboarding = Taps.show(next, "products-switch")
        assertTrue(next.javaClass.name, next is OnBoardingActivity)
        assertEquals(0, SharedPreferencesHelper.getInstance(next).onboardingPreference.devicesOnboarded)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
