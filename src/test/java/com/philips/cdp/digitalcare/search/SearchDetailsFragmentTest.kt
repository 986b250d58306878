/*
 * Adds a SearchDetailsFragment built with twelve products and a no-op callback to a
 * FragmentActivity. It then recreates the activity and compares the CTNs in the restored
 * fragment's list with the originals.
 */
package com.philips.cdp.digitalcare.search

import androidx.fragment.app.FragmentActivity
import com.philips.cdp.prxclient.datamodels.search.PRXSearchProduct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Search results: the page the system builds again, as on a rotation, shows the same results. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchDetailsFragmentTest {

    @Test
    fun resultsStayWhenThePhoneTurns() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val products = (1..12).map { PRXSearchProduct("HX$it", "en_US", "Brush $it", "") }
        val callback = object : SearchProductSelectionCallback { override fun onResponseReceived(product: PRXSearchProduct) {} }
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SearchDetailsFragment(products, callback), "search").commitNow()
        // The system rebuilds the fragment itself, without the constructor arguments passed above.
        // So the assertion holds only if the fragment carries its products across through its
        // saved state.
        val turned = controller.recreate().get().supportFragmentManager.findFragmentByTag("search") as SearchDetailsFragment
        assertEquals(products.map { it.ctn }, turned.searchedProductsList.map { it.ctn })
    }
}
