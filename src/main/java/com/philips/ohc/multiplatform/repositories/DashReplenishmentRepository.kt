package com.philips.ohc.multiplatform.repositories

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

/**
 * Brush head replenishment: onSuccess of a request gets the order reference. Results arrive only through the callbacks.
 */
interface DashReplenishmentRepository {
    suspend fun requestReplenishment(
        user: User,
        config: AuthConfig,
        onSuccess: (String) -> Unit,
        onFailure: (AuthError) -> Unit
    )

    suspend fun cancelReplenishment(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    )
}
