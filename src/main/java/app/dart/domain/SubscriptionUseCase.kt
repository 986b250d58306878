/*
 * Subscribes, unsubscribes or renews a subscription for a user by forwarding each call, with its
 * callbacks, to the subscription repository. Every method reports success as a User and failure as
 * an AuthError.
 */
package app.dart.domain

import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.SubscriptionRepository

class SubscriptionUseCase(private val subscriptionRepository: SubscriptionRepository) {

    suspend fun subscribe(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        subscriptionRepository.subscribe(user, config, onSuccess, onFailure)
    }

    suspend fun unsubscribe(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        subscriptionRepository.unsubscribe(user, config, onSuccess, onFailure)
    }

    /**
     * Delegates like subscribe and unsubscribe and adds no checks of its own.
     */
    suspend fun renewSubscription(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        subscriptionRepository.renewSubscription(user, config, onSuccess, onFailure)
    }
}
