/*
 * Drives a user's session through start, end, refresh, validate and reset operations. All five
 * share one shape: a suspend call that takes the user and an AuthConfig and reports a User to
 * onSuccess or an AuthError to onFailure, with no return value.
 */
package api.account

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

interface UserSession {
    suspend fun startSession(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun endSession(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun refreshSession(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun validateSession(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun resetSession(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )
}
