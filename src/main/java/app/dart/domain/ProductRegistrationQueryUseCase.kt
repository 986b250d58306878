/*
 * Runs read-only product registration queries by forwarding the user, config and callbacks to the
 * registration repository. Each query returns nothing itself; results reach the caller as a User
 * through onSuccess, and failures as an AuthError.
 */
package app.dart.domain

import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.ProductRegistrationRepository

class ProductRegistrationQueryUseCase(private val productRegistrationRepository: ProductRegistrationRepository) {
    suspend fun fetchProductRegistrations(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        productRegistrationRepository.fetchProductRegistrations(user, config, onSuccess, onFailure)
    }

    /**
     * All three queries share one signature, so a caller can swap one query for another without
     * changing its callbacks.
     */
    suspend fun fetchRegisteredProducts(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        productRegistrationRepository.fetchRegisteredProducts(user, config, onSuccess, onFailure)
    }

    /**
     * Like the other queries, the history result arrives inside the User passed to onSuccess.
     */
    suspend fun fetchRegistrationHistory(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        productRegistrationRepository.fetchRegistrationHistory(user, config, onSuccess, onFailure)
    }
}
