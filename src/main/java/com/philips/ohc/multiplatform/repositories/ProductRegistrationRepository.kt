/*
 * Declares the suspend calls for a user's product registrations. Each takes the user and the auth
 * config and returns Unit, so its outcome reaches the caller only through onSuccess, which
 * receives a User, or through onFailure, which receives an AuthError.
 */
package com.philips.ohc.multiplatform.repositories

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

/**
 * The user's product registrations in the DART cloud. Results arrive only through the callbacks.
 */
interface ProductRegistrationRepository {
    /**
     * All five calls share this signature, so a registration change reports its outcome the same
     * way a fetch does: through a User in onSuccess.
     */
    suspend fun registerProduct(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    )

    suspend fun unregisterProduct(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    )

    suspend fun fetchProductRegistrations(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    )

    suspend fun fetchRegisteredProducts(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    )

    suspend fun fetchRegistrationHistory(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    )
}
