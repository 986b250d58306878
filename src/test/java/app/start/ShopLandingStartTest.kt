package app.start

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.philips.ohc.sonicpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The shop's landing from the app's start: the category's products priced by the shop service, filtered and sorted. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShopLandingStartTest {

    @Test
    fun landingShowsTheCategoryPricedAndTheFilterNarrowsAndSortsIt() {
        val activity = ShopStart.openShop()
        val texts = AppStart.texts(activity)
        AppStart.screenshot(activity, File("target/shop-landing.png"))
        assertTrue("7 of 7 products" in texts)
        assertTrue("Zalvoria Tuscany connected toothbrush" in texts && "$199.99" in texts && "$179.99" in texts)

        ShopStart.click(activity, "Filter")
        val sheet = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("ProductFilterDialogFragment") as DialogFragment
        val sheetView = sheet.requireDialog().window!!.decorView
        sheetView.findViewById<View>(R.id.inStockCheckBox).performClick()
        sheetView.findViewById<View>(R.id.priceAscCheckBox).performClick()
        sheetView.findViewById<View>(R.id.applyButton).performClick()
        AppStart.follow(activity)
        val filtered = AppStart.texts(activity)
        // In stock: more than five left; cheapest first.
        assertTrue("4 of 7 products" in filtered)
        assertEquals("Zalvoria Cairo 1 connected toothbrush", filtered[filtered.indexOf("4 of 7 products") + 1])
    }

    @After
    fun stopApp() = ShopStart.stop()
}
