package com.philips.platform.ecs.microService.model.collectionPoints

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The pickup points found near a postal code. Entries the server sends as null stay null here.
 */
@Parcelize
data class CollectionPoints(val collectionPoints: List<CollectionPoint?>? = null) : Parcelable
