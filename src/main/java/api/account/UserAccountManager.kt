package api.account

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

/**
 * Account operations that all share one callback signature, reporting either a User or an
 * AuthError.
 */
interface UserAccountManager {
    suspend fun deleteUser(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun changePassword(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun verifyEmail(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )
}
