package com.philips.platform.ecs.microService

import app.ecs.api.InputValidator
import app.error.EcsError
import callback.EcsCallback
import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.ecs.microService.manager.APIType
import com.philips.platform.ecs.microService.model.product.ECSProduct
import com.philips.platform.ecs.microService.request.ProductDetailsRequest

/**
 * The shop-service calls the shop screens make directly.
 */
class ECSMicroServices {

    /**
     * Fetches one product by its CTN, with its details, into callback. Without a locale set up the
     * ECSException is thrown to the caller before anything is sent.
     */
    fun fetchProduct(ctn: String, callback: EcsCallback<ECSProduct, EcsError>) {
        val error: ECSException? = InputValidator().validateForApi(APIType.Locale)
        if (error != null) {
            throw error
        }
        ProductDetailsRequest(ctn, callback).execute()
    }
}
