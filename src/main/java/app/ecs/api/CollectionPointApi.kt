/*
 * Validates collection-point and delivery-mode inputs, then dispatches the matching request,
 * throwing the first ECSException found instead of dispatching. Here the site prerequisites are
 * checked before the inputs. So with a missing locale and an empty postal code, the locale error
 * is the one thrown.
 */
package app.ecs.api

import app.error.EcsError
import callback.EcsCallback
import com.philips.platform.ecs.integration.CollectionPointsInput
import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.ecs.microService.manager.APIType
import com.philips.platform.ecs.microService.model.cart.DeliveryMode
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import com.philips.platform.ecs.microService.model.collectionPoints.CollectionPoint
import com.philips.platform.ecs.microService.request.CollectionPointsRequest
import com.philips.platform.ecs.microService.request.SetDeliveryModeRequest

internal class CollectionPointApi {

    private val dispatcher = ServiceRequestDispatcher()

    fun fetchCollectionPoints(
        collectionPointsInput: CollectionPointsInput,
        ecsCallback: EcsCallback<List<CollectionPoint>, EcsError>,
    ) {

        // Collection-point lookup needs locale, site and API key but not OAuth, so it works before
        // the OAuth state is set.
        var error: ECSException? = InputValidator().validateForApi(APIType.LocaleAndHybris)

        if (error == null) {
            // Only an empty postal code fails. A blank one such as a single space passes, because
            // checkPostalCode does not trim.
            error = InputValidator().checkPostalCode(collectionPointsInput.postalCode)
        }

        if (error == null) {
            error = InputValidator().checkDeliveryMode(collectionPointsInput.deliveryMode)
        }

        if (error != null) {
            throw error
        } else {
            val collectionPointRequest = CollectionPointsRequest(
                collectionPointsInput, ecsCallback
            )
            dispatcher.dispatch(collectionPointRequest)
        }
    }

    fun setDeliveryMode(
        deliveryMode: DeliveryMode,
        ecsCallback: EcsCallback<ECSShoppingCart, EcsError>,
    ) {
        var error: ECSException? = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)
        if (error == null) {
            error = InputValidator().checkDeliveryMode(deliveryMode)
        }

        if (error != null) {
            throw error
        } else {
            // A delivery mode with a null id passes checkDeliveryMode and is sent as an empty
            // string.
            dispatcher.dispatch(
                SetDeliveryModeRequest(
                    deliveryMode.id ?: "", ecsCallback
                )
            )
        }
    }
}
