/*
 * Bundles a postal code, delivery mode and distance unit into one input for collection points,
 * where each distance unit carries a short code string.
 */
package com.philips.platform.ecs.integration

import com.philips.platform.ecs.microService.model.cart.DeliveryMode

class CollectionPointsInput(postalCode: String, deliveryMode: DeliveryMode, distanceUnit: DistanceUnit) {
    val postalCode: String = postalCode
    val deliveryMode: DeliveryMode = deliveryMode
    val distanceUnit: DistanceUnit = distanceUnit


    enum class DistanceUnit(val unit: String) {
        KILOMETRE("KM"),
        MILE("MI")
    }

}
