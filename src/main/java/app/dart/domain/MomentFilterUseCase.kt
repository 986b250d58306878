/*
 * Filters a moment response by a type string through the repository and returns the resulting
 * MomentData directly, without callbacks.
 */
package app.dart.domain

import app.model.MomentData
import com.philips.ohc.multiplatform.repositories.MomentFilterRepository
import responsemodels.MomentResponse

class MomentFilterUseCase(private val momentFilterRepository: MomentFilterRepository) {

    suspend fun filterMoments(type: String, data: MomentResponse): MomentData {
        return momentFilterRepository.filterMoments(type, data)
    }
}
