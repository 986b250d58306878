/*
 * Sends a MomentRequest, reporting a MomentResponse to onSuccess or an AuthError to onFailure.
 */
package api.account

import app.model.AuthError
import app.model.MomentRequest
import responsemodels.MomentResponse

interface RequestSender {
    suspend fun sendRequest(
        request: MomentRequest,
        onSuccess: (MomentResponse) -> Unit,
        onFailure: (AuthError) -> Unit,
    )
}
