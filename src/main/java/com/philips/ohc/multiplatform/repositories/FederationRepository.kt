package com.philips.ohc.multiplatform.repositories

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

/**
 * Links the user's account with the DART cloud account. Results arrive only through the callbacks.
 */
interface FederationRepository {
    suspend fun joinFederation(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onError: (AuthError) -> Unit
    )
}
