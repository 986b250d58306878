package store

import android.content.Context
import app.gartavik.AppInfraHolder
import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.datamodels.support.PRXRichTextItem
import com.philips.platform.appinfra.AppInfraInterface
import com.philips.platform.postpurchasecaresdk.error.PPCError
import com.philips.platform.postpurchasecaresdk.microservice.PPCArticleMicroService

/**
 * The support articles of a product from the post-purchase-care service: its FAQs and its
 * tutorials. Results and errors arrive through the listeners.
 */
class ConsentStore private constructor(private val context: Context) {

    fun fetchFaqList(
        sector: PrxConstants.Sector,
        catalog: PrxConstants.Catalog,
        productCtn: String,
        successListener: (List<PRXRichTextItem>) -> Unit,
        errorListener: (PPCError) -> Unit,
    ) {
        PPCArticleMicroService(context, PPCArticleMicroService.SupportItemType.FAQ)
            .fetchArticles(sector, catalog, productCtn, successListener, errorListener)
    }

    fun fetchTutorialList(
        sector: PrxConstants.Sector,
        catalog: PrxConstants.Catalog,
        productCtn: String,
        successListener: (List<PRXRichTextItem>) -> Unit,
        errorListener: (PPCError) -> Unit,
    ) {
        PPCArticleMicroService(context, PPCArticleMicroService.SupportItemType.INSTRUCTIONS)
            .fetchArticles(sector, catalog, productCtn, successListener, errorListener)
    }

    companion object {
        /**
         * The articles are requested through the app infrastructure the post-purchase-care
         * service holds; the one passed here is handed to it when it holds none yet.
         */
        @JvmStatic
        fun getInstance(context: Context, appInfra: AppInfraInterface?): ConsentStore {
            AppInfraHolder.instance.run {
                if (this.appInfra == null && appInfra != null) {
                    this.appInfra = appInfra
                    initLogging()
                }
            }
            return ConsentStore(context.applicationContext ?: context)
        }
    }
}
