/*
 * Starts or cancels a replenishment for a user by passing each call, with its callbacks, to the
 * replenishment repository. The two methods differ in what reaches onSuccess.
 */
package app.dart.domain

import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.DashReplenishmentRepository

class DashReplenishmentUseCase(private val dashReplenishmentRepository: DashReplenishmentRepository) {

    /**
     * Success here delivers a String, unlike cancelReplenishment, which hands back a User.
     */
    suspend fun requestReplenishment(
        user: User,
        config: AuthConfig,
        onSuccess: (String) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        dashReplenishmentRepository.requestReplenishment(user, config, onSuccess, onFailure)
    }

    suspend fun cancelReplenishment(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        dashReplenishmentRepository.cancelReplenishment(user, config, onSuccess, onFailure)
    }
}
