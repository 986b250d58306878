package app.ecs.api

import app.error.EcsError
import callback.EcsCallback
import com.philips.platform.ecs.microService.model.product.ECSProduct
import com.philips.platform.ecs.microService.request.ProductDisclaimersRequest

/**
 * Completes a product the shop service returned with what the product catalogue holds about it:
 * its disclaimers are added to the same object, which then goes to the callback (or the error, if
 * the catalogue has none for it).
 */
internal class ProductDetailsService {

    fun fetchProductDetails(ecsProduct: ECSProduct, callback: EcsCallback<ECSProduct, EcsError>) {
        ProductDisclaimersRequest(ecsProduct, callback).fetchDisclaimers()
    }
}
