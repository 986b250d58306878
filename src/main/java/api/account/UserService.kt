/*
 * Refreshes a user or fetches an access token under an AuthConfig; results arrive as a User or a
 * token string through onSuccess, and failures as an AuthError.
 */
package api.account

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

interface UserService {
    suspend fun refreshUser(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun fetchAccessToken(
        user: User,
        config: AuthConfig,
        onSuccess: (String) -> Unit,
        onFailure: (AuthError) -> Unit,
    )
}
