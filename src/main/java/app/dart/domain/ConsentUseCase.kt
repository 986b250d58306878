/*
 * Updates or revokes a user's consent by handing the user, config and callbacks unchanged to the
 * consent repository. Neither method returns a value, so results come back through the callbacks.
 */
package app.dart.domain

import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.ConsentRepository

class ConsentUseCase(private val consentRepository: ConsentRepository) {

    suspend fun updateConsent(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        consentRepository.updateConsent(user, config, onSuccess, onFailure)
    }

    /**
     * Same signature as updateConsent, so callers switch between granting and revoking by choosing
     * the method.
     */
    suspend fun revokeConsent(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        consentRepository.revokeConsent(user, config, onSuccess, onFailure)
    }
}
