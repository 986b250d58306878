package com.philips.ohc.multiplatform.data

import api.account.UserService
import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.DashReplenishmentRepository

/**
 * Brush head replenishment at the Alexa service (DashReplenishmentImpl): requestReplenishment gets the Alexa
 * endpoint id of the user's product, cancelReplenishment reads whether its replenishment is subscribed.
 */
class DashReplenishmentRepositoryImpl(private val userService: UserService) : DashReplenishmentRepository {

    override suspend fun requestReplenishment(
        user: User,
        config: AuthConfig,
        onSuccess: (String) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        userService.fetchAccessToken(user, config, onSuccess, onFailure)
    }

    override suspend fun cancelReplenishment(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        userService.refreshUser(user, config, onSuccess, onFailure)
    }
}
