package elvivik

import android.content.ContentResolver
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik
import com.philips.cdp.ohc.utility.log.TuscanyLog

class ElviVikLoader(private val contentResolver: ContentResolver,
                      private val elviVikUpdateListener: ElviVikUpdateListener) {

    companion object {}

    private fun onBrushHeadsLoaded(requestType: Int, responseData: Any?) {
        // A response that is not a list gives an empty list, and elements that are not ElviVik
        // are dropped. The listener therefore always gets a list.
        val results = (responseData as? List<*>)?.filterIsInstance<ElviVik>()?.toMutableList() ?: arrayListOf()

        TuscanyLog.i("ShElviVikDashBoard", "Total brush head list size: ${results.size}")

        // Copied into a new ArrayList to match the listener's parameter type.
        elviVikUpdateListener.onBrushHeadsChanged(ArrayList(results))
    }

    fun loadBrushHeads() {
        // Moments are fetched for the current user's profile id.
        val id = UtilityAppContext.getUserDataCache().profile.id

        UtilityAppContext.getHelperProvider().elviVikContainerHelper.getAllBHMoments(id, { requestType, responseData ->
            onBrushHeadsLoaded(requestType, responseData)
        }, contentResolver, true)
    }
}
