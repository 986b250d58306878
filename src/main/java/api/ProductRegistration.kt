package api

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

/**
 * Registers the user's product with the backend and with Alexa. Each call reports the updated
 * user, or the error, through its callbacks.
 */
interface ProductRegistration {
    suspend fun registerProduct(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun deRegisterProduct(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun forceRegisterProducts(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun updateDeviceInfo(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun deleteDeviceInfo(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )
}
