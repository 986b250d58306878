/*
 * Fetches support articles for a product CTN through a PRX request manager and returns the
 * rich-text items that match the configured item type. sendArticleRequest rejects a blank CTN,
 * then builds a ProductSupportRequest and hands it to the manager with an ArticleResponseHandler.
 * That handler turns PRX errors and empty or unsuccessful responses into PPCError values. Lists
 * that get through are narrowed by filterRichTextItems, and a fetch reports success only when that
 * leaves items. The manager is created and initialised in init, before any fetch can run.
 */
package com.philips.platform.postpurchasecaresdk.microservice

import android.content.Context
import app.gartavik.AppInfraHolder
import com.philips.cdp.prxclient.PRXDependencies
import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.RequestManager
import com.philips.cdp.prxclient.datamodels.support.PRXRichText
import com.philips.cdp.prxclient.datamodels.support.PRXRichTextItem
import com.philips.cdp.prxclient.datamodels.support.SupportModel
import com.philips.cdp.prxclient.error.PrxError
import com.philips.cdp.prxclient.request.ProductSupportRequest
import com.philips.cdp.prxclient.response.ResponseData
import com.philips.cdp.prxclient.response.ResponseListener
import com.philips.platform.postpurchasecaresdk.error.PPCError

internal class PPCArticleMicroService(
    context: Context,
    private val itemType: SupportItemType) {

    /**
     * Set up once in init with this service's context and the shared app infra, and every article
     * request goes through it.
     */
    private val requestManager: RequestManager
    /**
     * Each code is matched as a prefix of a rich text's meta system id, while ALL skips matching
     * and merges the items of every rich text.
     */
    enum class SupportItemType(val code: String) {
        FAQ("FAQ"),
        TROUBLESHOOT("FEF"),
        INSTRUCTIONS("TUT"),
        ALL("all")
    }
    init {
        requestManager = RequestManager()
        requestManager.init(PRXDependencies(context, AppInfraHolder.instance.appInfra, "ppc"))
    }

    fun fetchArticles(
        sector: PrxConstants.Sector,
        catalog: PrxConstants.Catalog,
        productCTN: String,
        successListener: (articles: List<PRXRichTextItem>) -> Unit,
        errorListener: (error: PPCError) -> Unit) {
        // This callback only gets a non-empty list, but filtering can still leave nothing, for
        // example when no id starts with the code, and that case is reported as 3001.
        sendArticleRequest(sector, catalog, productCTN, {
            val richTextItems = filterRichTextItems(it)
            if(null!=richTextItems && richTextItems.isNotEmpty()) successListener(richTextItems)
            else errorListener(PPCError(3001, "API response contains empty data"))
        }, errorListener)
    }

    private fun sendArticleRequest(
        sector: PrxConstants.Sector,
        catalog: PrxConstants.Catalog,
        productCTN:String,
        successListener: (richTextList: List<PRXRichText>) -> Unit,
        errorListener: (error: PPCError) -> Unit
    ) {
        // isBlank also rejects a whitespace-only CTN, so no request is sent.
        if(productCTN.isBlank()) {    // check for empty ctn
            errorListener.invoke(PPCError(3014, "Input parameter passed as arguments either empty or not valid"))
            return
        }
        val request = ProductSupportRequest(productCTN, sector, catalog, "ARTICLE_LIST_REQUEST")
        requestManager.executeRequest(request, ArticleResponseHandler(errorListener, successListener))
    }

    private class ArticleResponseHandler
        internal constructor (private val errorListener: (error: PPCError) -> Unit,
                              private val successListener: (richTextList: List<PRXRichText>) -> Unit
        ) : ResponseListener {

        // A null error still reports 3010, with no underlying detail.
        override fun onResponseError(error: PrxError?) {
            var errorMessage: String? = null
            if(null!=error){
                // For example, status 404 with description "Not found" gives "404 : Not found",
                // and a blank description leaves just "404".
                errorMessage = error.statusCode.toString()
                if(!error.description.isNullOrBlank()){
                    errorMessage = "$errorMessage : ${error.description}"
                }
            }
            errorListener.invoke(PPCError(3010, "Fetching public articles request failed", errorMessage))
        }

        override fun onResponseSuccess(responseData: ResponseData?) {
            val response = responseData as SupportModel
            // Only an explicit false stops here, and any other value goes on to check the items.
            if(false==response.isSuccess){
                errorListener.invoke(PPCError(3001, "API response contains empty data"))
                return
            }
            // Safe calls turn any missing level into null, which falls into the empty-data error
            // below.
            val richTextItems = response.data?.richTexts?.richText
            if(null !=richTextItems && richTextItems.isNotEmpty()) successListener.invoke(richTextItems)
            else errorListener.invoke(PPCError(3001, "API response contains empty data"))
        }
    }

    // Returns the items of the first rich text whose meta system id starts with the item type's code,
    // or the items of every rich text for ALL.
    private fun filterRichTextItems(richTextList: List<PRXRichText>?): List<PRXRichTextItem>?{
        if(!richTextList.isNullOrEmpty()) {
            if (itemType == SupportItemType.ALL)
                // The third component of each rich text is its item list, and a null list adds
                // nothing.
                return richTextList.flatMap { val (_, _, items) = it; items.orEmpty() }
            for (richText in richTextList) {
                val (metaSystemID, _, results) = richText
                // A match with a null item list ends the search and returns null, which
                // fetchArticles reports as 3001.
                if(metaSystemID.startsWith(itemType.code))
                    return results
            }
        }
        return null
    }
}
