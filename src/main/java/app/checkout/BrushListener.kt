package app.checkout

import app.ecs.api.CollectionPointApi
import app.error.EcsError
import callback.EcsCallback
import com.philips.platform.ecs.integration.CollectionPointsInput
import com.philips.platform.ecs.microService.model.collectionPoints.CollectionPoint

/**
 * Loads the collection points for a search from the shop service. A search the service refuses
 * before sending (missing setup, empty postal code) throws its ECSException to the caller.
 */
class BrushListener(private val dataHolder: Any?) {

    private val collectionPointApi = CollectionPointApi()

    fun load(collectionPointsInput: CollectionPointsInput, callback: EcsCallback<List<CollectionPoint>, EcsError>) {
        collectionPointApi.fetchCollectionPoints(collectionPointsInput, callback)
    }
}
