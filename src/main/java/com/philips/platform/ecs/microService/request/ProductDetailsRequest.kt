/*
 * Loads a product by ctn and hands it on for further detail fetching instead of returning it
 * directly. getParams adds the ctn, with slashes turned into underscores. onResponse parses the
 * reply into ECSProduct. When the product has a ctn, it is passed with the caller's callback to
 * ProductDetailsService, which delivers the final result. A product that does not parse, or has no
 * ctn, is sent to onErrorResponse with null.
 */
package com.philips.platform.ecs.microService.request

import app.ecs.api.ProductDetailsService
import callback.EcsCallback
import app.error.EcsError
import util.EcsJsonUtils
import com.philips.platform.ecs.microService.model.product.ECSProduct
import org.json.JSONObject

class ProductDetailsRequest(
    private val ctn: String,
    private val callback: EcsCallback<ECSProduct, EcsError>
) : JsonRequestBase(callback) {
    private var productService = ProductDetailsService()

    public override fun getParams(): MutableMap<String, String> {
        val params = super.getParams()
        params["ctn"] = ctn.replace('/', '_')
        return params
    }

    override fun getEndpoint(): String {
        return "ecs.productDetails"
    }

    private fun deliverProduct(ecsProduct: ECSProduct) {
        productService.fetchProductDetails(ecsProduct, callback)
    }

    override fun onResponse(response: JSONObject) {
        val ecsProduct = EcsJsonUtils.fromJson(response, ECSProduct::class.java)
        if (ecsProduct == null || ecsProduct.ctn == null) {
            onErrorResponse(null)
            return
        }
        deliverProduct(ecsProduct)
    }
}
