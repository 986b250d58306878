package com.philips.ohc.multiplatform.repositories

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

/**
 * Signs the user in to the DART cloud with the app's config. Results arrive only through the callbacks.
 */
interface AuthorizationRepository {
    suspend fun authorize(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onError: (AuthError) -> Unit
    )
}
