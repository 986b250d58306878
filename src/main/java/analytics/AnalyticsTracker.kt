package analytics

import com.philips.platform.ecs.microService.model.collectionPoints.CollectionPoint
import mec.tracking.MecTracking

/**
 * The collection-point screen's tracking: its page, a list of points shown, and the point the user
 * chose.
 */
class AnalyticsTracker {

    fun tagCollectionPoints() {
        MecTracking.trackAction(COLLECTION_POINTS_KEY, "shown")
    }

    /**
     * A point without an id is tracked with an empty one.
     */
    fun tagSelectedCollectionPoint(collectionPoint: CollectionPoint?) {
        MecTracking.trackAction(SELECTED_COLLECTION_POINT_KEY, collectionPoint?.id ?: "")
    }

    companion object {
        private const val COLLECTION_POINTS_KEY = "collectionPoints"
        private const val SELECTED_COLLECTION_POINT_KEY = "selectedCollectionPoint"

        fun trackPage(pageName: String) {
            MecTracking.trackPage(pageName)
        }
    }
}
