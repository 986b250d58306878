/*
 * Builds a BrushHeadDictionary from the app's resources and a product config that names every
 * brush head. It then checks what BrushHeadResolver.resolve returns for ring ids with a second
 * argument of 1. Ids 1 through the count of NebraskaBrushHead values pick the entry by model for
 * the head at index id - 1. Both 0 and one past that count give the ADAPTIVE_WHITE entry by type.
 */
package nebraska.elvivik

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.productconfigutil.CountryBasedProductDetails
import com.philips.cdp.ohc.tuscany.productconfigutil.BrushHeadName
import com.philips.cdp.ohc.tuscany.productconfigutil.NebraskaBrushHead
import com.philips.cdp.ohc.utility.helper.TuscanyConstants.BRUSH_HEAD_TYPES
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BrushHeadResolverTest {

    // Every head gets a name key, as the remote product config gives them.
    private val names = BrushHeadName::class.java.declaredFields.joinToString(",", "{", "}") { "\"${it.name}\":\"name\"" }
    private val details = CountryBasedProductDetails().apply {
        brushHeadNameStringKey = Gson().fromJson(names, BrushHeadName::class.java)
    }
    private val dictionary = BrushHeadDictionary(
        "com.philips.ohc.sonicpro",
        ApplicationProvider.getApplicationContext<Context>().resources,
        object : ProductConfig {
            // Both config methods return the same details, so the dictionary sees one set of names
            // whichever it asks for.
            override fun getCountryBasedProductDetails() = details
            override fun getDefaultProductDetails() = details
            override fun getCategoryProducts(category: Int, details: CountryBasedProductDetails?) = emptyList<String>()
        },
    )

    @Test
    fun onlyRingIdsOneToHeadCountPickAHeadOtherwiseTheModelIdDecides() {
        val resolver = BrushHeadResolver(dictionary)
        val heads = NebraskaBrushHead.values()
        val byModel = dictionary.getBrushHeadsByModel()
        val adaptiveWhite = dictionary.getBrushHeadsByType()[BRUSH_HEAD_TYPES.ADAPTIVE_WHITE]

        // assertSame checks identity, so the resolver must return the dictionary's own map
        // entries, not equal copies. Ring id 1 maps to heads[0], and ring id heads.size maps to
        // the last head.
        assertSame(byModel[heads[0]], resolver.resolve(1, 1))
        assertSame(byModel[heads[heads.size - 1]], resolver.resolve(heads.size, 1))
        assertSame(adaptiveWhite, resolver.resolve(0, 1))
        assertSame(adaptiveWhite, resolver.resolve(heads.size + 1, 1))
    }
}
