package com.philips.ohc.multiplatform.data

import api.account.UserLoader
import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.FederationRepository

/**
 * Links the user to the IAM account through the token introspection of the backend (HSDPIAMFederationImpl):
 * onSuccess gets the user with its IAM GUID.
 */
class FederationRepositoryImpl(private val userLoader: UserLoader) : FederationRepository {

    override suspend fun joinFederation(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onError: (AuthError) -> Unit
    ) {
        userLoader.federate(user, config, onSuccess, onError)
    }
}
