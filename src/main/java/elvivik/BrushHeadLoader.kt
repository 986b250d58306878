/*
 * Fetches the signed-in user's brush heads and hands them to one BrushHeadUpdateListener:
 * loadBrushHeads asks the brush head container helper with the cached profile id, and its callback
 * forwards the result through onBrushHeadsLoaded.
 */
package elvivik

import android.content.ContentResolver
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.log.TuscanyLog

class BrushHeadLoader(private val contentResolver: ContentResolver,
                      private val brushHeadUpdateListener: BrushHeadUpdateListener) {

    companion object {}

    private fun onBrushHeadsLoaded(requestType: Int, responseData: Any?) {
        // Keeps only BrushHead elements, so [head, null, "x"] becomes [head]; a response that is
        // not a list gives an empty list.
        val results = (responseData as? List<*>)?.filterIsInstance<BrushHead>()?.toMutableList() ?: arrayListOf()

        TuscanyLog.i("ShElviVikDashBoard", "Total brush head list size: ${results.size}")

        brushHeadUpdateListener.onBrushHeadsChanged(ArrayList(results))
    }

    fun loadBrushHeads() {
        val id = UtilityAppContext.getUserDataCache().profile.id

        UtilityAppContext.getHelperProvider().brushHeadContainerHelper.getAllBHMoments(id, { requestType, responseData ->
            onBrushHeadsLoaded(requestType, responseData)
        }, contentResolver, true)
    }
}
