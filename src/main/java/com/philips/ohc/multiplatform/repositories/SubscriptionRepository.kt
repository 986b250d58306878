package com.philips.ohc.multiplatform.repositories

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

/**
 * The user's brush head subscription in the DART cloud. Results arrive only through the callbacks.
 */
interface SubscriptionRepository {
    suspend fun subscribe(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    )

    suspend fun unsubscribe(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    )

    suspend fun renewSubscription(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    )
}
