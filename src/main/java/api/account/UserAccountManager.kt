/*
 * Reads, disables and enables a user's subscription. Each suspend call takes the user and an
 * AuthConfig, and reports an updated User or an AuthError through callbacks instead of returning a
 * value.
 */
package api.account

import app.model.AuthConfig
import app.model.AuthError
import app.model.User

interface UserAccountManager {
    suspend fun fetchSubscription(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun disableSubscription(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )

    suspend fun enableSubscription(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    )
}
