/*
 * Joins a user to a federation by forwarding the user, config and callbacks to the repository,
 * which reports the outcome through onSuccess or onError.
 */
package app.dart.domain

import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.FederationRepository

class FederationUseCase(private val federationRepository: FederationRepository) {

    suspend fun joinFederation(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onError: (AuthError) -> Unit
    ) {
        federationRepository.joinFederation(user, config, onSuccess, onError)
    }
}
