package app.checkout

import com.philips.platform.ecs.microService.model.collectionPoints.CollectionPoint

/**
 * What the collection-points list shows: the points of the last search, empty after a failed one.
 */
data class BaseState(val collectionPoints: List<CollectionPoint?>)
