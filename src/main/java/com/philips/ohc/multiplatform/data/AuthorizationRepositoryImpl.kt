package com.philips.ohc.multiplatform.data

import api.account.UserUpdater
import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.AuthorizationRepository

/**
 * Signs the user in with the token exchange of the backend (PHAuthorizationImpl): onSuccess gets the user with its IAM access token.
 */
class AuthorizationRepositoryImpl(private val userUpdater: UserUpdater) : AuthorizationRepository {

    override suspend fun authorize(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onError: (AuthError) -> Unit
    ) {
        userUpdater.updateUser(user, config, onSuccess, onError)
    }
}
