/*
 * Passes each moment request straight to the injected RequestSender with the same callbacks, so
 * which callback fires, and when, is decided by the sender.
 */
package com.philips.ohc.multiplatform.data

import api.account.RequestSender
import app.model.AuthError
import app.model.MomentRequest
import com.philips.ohc.multiplatform.repositories.MomentRepository
import responsemodels.MomentResponse

/**
 * Fetches the user's moments with the backend request (GetMomentsImpl).
 */
class MomentRepositoryImpl(private val requestSender: RequestSender) : MomentRepository {

    override suspend fun fetchMoments(
        request: MomentRequest,
        onSuccess: (MomentResponse) -> Unit,
        onFailure: (AuthError) -> Unit,
    ) {
        requestSender.sendRequest(request, onSuccess, onFailure)
    }
}
