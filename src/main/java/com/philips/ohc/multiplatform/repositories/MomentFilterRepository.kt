package com.philips.ohc.multiplatform.repositories

import app.model.MomentData
import responsemodels.MomentResponse

/**
 * Keeps the moments of the given type out of a backend response.
 */
interface MomentFilterRepository {
    suspend fun filterMoments(type: String, data: MomentResponse): MomentData
}
