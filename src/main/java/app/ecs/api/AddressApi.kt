/*
 * Front door for address calls. Each method first runs the full locale, site, API-key and OAuth
 * prerequisite check and throws the resulting ECSException to the caller. Only when the check
 * passes does it hand a request object, carrying the callback for the later result, to its own
 * dispatcher.
 */
package app.ecs.api

import app.error.EcsError
import callback.EcsCallback
import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.ecs.microService.manager.APIType
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import com.philips.platform.ecs.microService.model.common.Address
import com.philips.platform.ecs.microService.request.CreateAddressRequest
import com.philips.platform.ecs.microService.request.FetchAddressRequest

internal class AddressApi {

    private val dispatcher = ServiceRequestDispatcher()

    /**
     * Sends the address inside a CreateAddressRequest. A null address is not checked here and goes
     * into the request as is. Failures arrive as a list of errors rather than a single one.
     */
    fun setDeliveryAddress(
        ecsAddress: Address?,
        ecsCallback: EcsCallback<ECSShoppingCart, List<EcsError>>,
    ) {
        val error: ECSException? = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)
        if (error != null) {
            throw error
        } else {
            dispatcher.dispatch(
                CreateAddressRequest(
                    ecsAddress, ecsCallback
                )
            )
        }
    }

    fun fetchAddresses(ecsCallback: EcsCallback<List<Address>, EcsError>) {

        val error: ECSException? = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)
        if (error != null) {
            throw error
        } else {
            val fetchAddressRequest =
                FetchAddressRequest(ecsCallback)
            dispatcher.dispatch(fetchAddressRequest)
        }
    }
}
