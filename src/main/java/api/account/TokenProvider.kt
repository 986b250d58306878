/*
 * Fetches an AuthConfig for a user from a starting config, reporting it or an AuthError through
 * callbacks.
 */
package api.account

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

interface TokenProvider {
    suspend fun fetchConfig(
        user: User,
        config: AuthConfig,
        onSuccess: (AuthConfig) -> Unit,
        onFailure: (AuthError) -> Unit,
    )
}
