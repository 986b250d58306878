/*
 * Signs a user in or out under an AuthConfig; both suspend calls deliver a User or an AuthError
 * through callbacks rather than returning one.
 */
package api.account

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

interface UserRegistrar {
    suspend fun signIn(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun signOut(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )
}
