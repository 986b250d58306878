/*
 * Fetches an auth configuration for a user by delegating to the repository, which delivers the
 * result through onSuccess as an AuthConfig or through onFailure.
 */
package app.dart.domain

import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.ConfigRepository

class ConfigUseCase(private val configRepository: ConfigRepository) {

    suspend fun fetchConfig(
        user: User,
        config: AuthConfig,
        onSuccess: (AuthConfig) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        configRepository.fetchConfig(user, config, onSuccess, onFailure)
    }
}
