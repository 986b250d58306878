/*
 * Passes an authorization request for a user and config straight to the repository, which reports
 * the outcome through the onSuccess or onError callback.
 */
package app.dart.domain

import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.AuthorizationRepository

class AuthorizationUseCase(private val authorizationRepository: AuthorizationRepository) {

    suspend fun authorize(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onError: (AuthError) -> Unit
    ) {
        authorizationRepository.authorize(user, config, onSuccess, onError)
    }
}
