package com.philips.ohc.multiplatform.repositories

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

/**
 * Gives or withdraws the user's DART consent. Results arrive only through the callbacks.
 */
interface ConsentRepository {
    suspend fun updateConsent(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    )

    suspend fun revokeConsent(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    )
}
