/*
 * Turns stored brush heads into what the dashboard shows. observeBrushHeads starts a
 * BrushHeadLoader that reports the user's brush heads to the given listener. toViewModel maps one
 * BrushHead to a BrushHeadModel with its image, sessions left and last-connected date.
 * isShopEnabled reads the country's product configuration again each time it is asked.
 */
package elvivik

import android.content.ContentResolver
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.utility.helper.TuscanyConstants.InAppPurchaseCategory
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import elvivik.ui.BrushHeadModel
import nebraska.elvivik.BrushHeadResolver
import nebraska.elvivik.NebraskaModel
import app.elvivik.support.isRingPresent
import java.text.SimpleDateFormat
import java.util.Locale

class BrushHeadDashboardViewModel(
    private val nebraskaInfo: BrushHeadResolver,
    private val applicationCache: ApplicationCache,
    private val contentResolver: ContentResolver,
    private val productConfig: ProductConfig
) : BaseViewModel() {

    /**
     * Compose states the screen can observe; both start as empty lists.
     */
    val brushHeadsState: MutableState<List<BrushHead>> = mutableStateOf(emptyList())
    val pendingBrushHeadsState: MutableState<List<BrushHead>> = mutableStateOf(emptyList())

    fun isEditable(): Boolean = false

    private var brushHeadLoader: BrushHeadLoader? = null

    fun observeBrushHeads(brushHeadUpdateListener: BrushHeadUpdateListener) {
        // The loader is made on the first call only and keeps that call's listener; every call,
        // the first included, reloads through it.
        brushHeadLoader = brushHeadLoader ?: BrushHeadLoader(contentResolver, brushHeadUpdateListener)
        brushHeadLoader?.loadBrushHeads()
    }

    /**
     * Brush heads can be shopped for when the country's product configuration lists any.
     */
    val isShopEnabled: Boolean
        get() = !productConfig.getCategoryProducts(
            InAppPurchaseCategory.TOOTH_BRUSH_HEADS.ordinal,
            productConfig.getCountryBasedProductDetails()
        ).isNullOrEmpty()

    fun toViewModel(brushHead: BrushHead): BrushHeadModel {
        val sessionLeftCount = brushHead.sessionLeftCount
        val nebraskaModel = nebraskaInfo.resolve(brushHead)
        val lastUpdated = formatLastConnected(brushHead.lastConnectedTime) ?: ""

        return BrushHeadModel(
            brushHeadImage = resolveRingIcon(brushHead, nebraskaModel),
            sessionsLeft = sessionLeftCount,
            lastUpdated = lastUpdated,
            nebraskaModel = nebraskaModel,
        )
    }

    /**
     * Uses the picture of the resolved model when isRingPresent accepts the ring id, and otherwise
     * the fixed resource below.
     */
    private fun resolveRingIcon(
        brushHead: BrushHead,
        nebraskaModel: NebraskaModel,
    ) = if (isRingPresent(brushHead.ringId)) {
        nebraskaModel.image
    } else {
        // drawable resource shown when the brush head has no ring id
        2131232238
    }

    /**
     * Formats epoch milliseconds in the device's time zone, month first, with a two-digit month
     * and day and a four-digit year.
     */
    fun formatLastConnected(lastConnectedTime: Long): String? =
        SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(lastConnectedTime)
}
