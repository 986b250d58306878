package com.philips.ohc.multiplatform.data

import api.account.UserAccountManager
import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.SubscriptionRepository

/**
 * The Alexa skill of the user (SubscriptionImpl). As the callers use it, subscribe disables the skill (DART
 * disable), unsubscribe enables it (DART enable) and renewSubscription reads its status.
 */
class SubscriptionRepositoryImpl(private val userAccountManager: UserAccountManager) : SubscriptionRepository {

    override suspend fun subscribe(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        userAccountManager.disableSubscription(user, config, onSuccess, onFailure)
    }

    override suspend fun unsubscribe(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        userAccountManager.enableSubscription(user, config, onSuccess, onFailure)
    }

    override suspend fun renewSubscription(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        userAccountManager.fetchSubscription(user, config, onSuccess, onFailure)
    }
}
