/*
 * Updates a user under an AuthConfig, reporting the updated User to onSuccess or an AuthError to
 * onFailure.
 */
package api.account

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

interface UserUpdater {
    suspend fun updateUser(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )
}
