package app.start

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.philips.ohc.sonicpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** From the app's start, an order picked up at a collection point, its unpaid payment's confirmation, its details, then its cancel screen. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShopOrderCancelStartTest {

    @Test
    fun anOrderPickedUpAtACollectionPointOpensItsCancelScreen() {
        val activity = ShopStart.openShop()
        val landing = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("MECLandingFragment")!!
        ShopStart.recycler(landing.requireView())!!.getChildAt(0).performClick()
        AppStart.follow(activity)
        assertTrue("Zalvoria Tuscany connected toothbrush" in AppStart.texts(activity))

        ShopStart.click(activity, "Buy: pick up at a collection point")
        ShopStart.await(activity) { activity.findViewById<View>(R.id.emailInput) != null }
        activity.findViewById<View>(R.id.primaryButton).performClick()
        AppStart.follow(activity)
        assertTrue("Invalid search query" in AppStart.texts(activity))
        // A postal area with no collection points: the shop answers none, and the screen says so
        activity.findViewById<EditText>(R.id.emailInput).setText("99999")
        activity.findViewById<View>(R.id.primaryButton).performClick()
        ShopStart.await(activity) { "Something went wrong" in AppStart.texts(activity) }
        assertTrue(AppStart.texts(activity).toString(), "Something went wrong" in AppStart.texts(activity))
        activity.findViewById<EditText>(R.id.emailInput).setText("10002")
        activity.findViewById<View>(R.id.primaryButton).performClick()
        val points = activity.findViewById<RecyclerView>(R.id.pointsList)
        ShopStart.await(activity) { points.childCount > 0 }
        assertTrue("Main Street Pharmacy, 12 Main Street, 10001, New York" in AppStart.texts(activity))
        points.getChildAt(0).performClick()
        activity.findViewById<View>(R.id.secondaryButton).performClick()

        // Paid online: the billing stand-in takes no payment, and the confirmation says so.
        ShopStart.await(activity) { "Your payment was refused" in AppStart.texts(activity) }
        AppStart.screenshot(activity, File("target/shop-payment.png"))
        ShopStart.click(activity, "OK")
        ShopStart.await(activity) { AppStart.texts(activity).any { it.startsWith("Order 8000001") } }
        ShopStart.click(activity, AppStart.texts(activity).first { it.startsWith("Order 8000001") })
        ShopStart.await(activity) { "Cancel order" in AppStart.texts(activity) }
        // The order's items (the project's order-item rows), charged the discount price the shop showed
        Taps.show(activity, "shop-order-detail")
        assertTrue(AppStart.texts(activity).containsAll(listOf("Zalvoria Tuscany connected toothbrush", "1 × $179.99")))
        ShopStart.click(activity, "Cancel order")
        ShopStart.await(activity) { activity.findViewById<View>(R.id.mec_cancel_order_call) != null }
        AppStart.screenshot(activity, File("target/shop-cancel-order.png"))
        assertTrue(activity.findViewById<TextView>(R.id.mec_cancel_order_reference).text.endsWith("8000001"))
        activity.findViewById<View>(R.id.mec_cancel_order_call).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:+1 800 555 0101"), dial.data)
    }

    @After
    fun stopApp() = ShopStart.stop()
}
