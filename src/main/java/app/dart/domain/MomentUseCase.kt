/*
 * Fetches moments for a request by delegating to the repository, which delivers a MomentResponse
 * through onSuccess or an AuthError through onFailure.
 */
package app.dart.domain

import app.model.AuthError
import app.model.MomentRequest
import com.philips.ohc.multiplatform.repositories.MomentRepository
import responsemodels.MomentResponse

class MomentUseCase(private val momentRepository: MomentRepository) {

    suspend fun fetchMoments(
        request: MomentRequest,
        onSuccess: (MomentResponse) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        momentRepository.fetchMoments(request, onSuccess, onFailure)
    }
}
