package api.account

import app.model.AuthError
import app.model.AuthRequest
import responsemodels.MomentResponse2

/**
 * Reports the outcome through the onSuccess or onFailure callback instead of a return value.
 */
interface RequestSender {
    suspend fun sendRequest(
        request: AuthRequest,
        onSuccess: (MomentResponse2) -> Unit,
        onFailure: (AuthError) -> Unit,
    )
}
