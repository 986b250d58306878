/*
 * Registers or unregisters a product for a user by passing the user, config and callbacks to the
 * same repository type that serves the registration queries.
 */
package app.dart.domain

import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.ProductRegistrationRepository

class ProductRegistrationUseCase(private val productRegistrationRepository: ProductRegistrationRepository) {

    suspend fun registerProduct(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        productRegistrationRepository.registerProduct(user, config, onSuccess, onFailure)
    }

    /**
     * Mirrors registerProduct exactly, so the outcome is again reported only through the
     * callbacks.
     */
    suspend fun unregisterProduct(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        productRegistrationRepository.unregisterProduct(user, config, onSuccess, onFailure)
    }
}
