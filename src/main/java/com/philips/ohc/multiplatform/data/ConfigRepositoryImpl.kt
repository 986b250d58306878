package com.philips.ohc.multiplatform.data

import api.account.TokenProvider
import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.ConfigRepository

/**
 * Reads the service discovery of the backend (ManageConfigurationImpl): onSuccess gets the config with the discovered consent endpoint URL.
 */
class ConfigRepositoryImpl(private val tokenProvider: TokenProvider) : ConfigRepository {

    override suspend fun fetchConfig(
        user: User,
        config: AuthConfig,
        onSuccess: (AuthConfig) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        tokenProvider.fetchConfig(user, config, onSuccess, onFailure)
    }
}
