package com.philips.ohc.multiplatform.repositories

import app.model.AuthError
import app.model.MomentRequest
import responsemodels.MomentResponse

/**
 * Fetches the user's moments from the backend; the result comes through one of the callbacks.
 */
interface MomentRepository {
    suspend fun fetchMoments(
        request: MomentRequest,
        onSuccess: (MomentResponse) -> Unit,
        onFailure: (AuthError) -> Unit,
    )
}
