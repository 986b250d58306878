package com.philips.ohc.multiplatform.repositories

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

/**
 * Reads the DART cloud configuration for the user. Results arrive only through the callbacks.
 */
interface ConfigRepository {
    suspend fun fetchConfig(
        user: User,
        config: AuthConfig,
        onSuccess: (AuthConfig) -> Unit,
        onFailure: (AuthError) -> Unit
    )
}
