package com.philips.ohc.multiplatform.data

import api.account.UserRegistrar
import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.ConsentRepository

/**
 * The coaching consent at the consent service (ManageConsentImpl). As the callers use it, updateConsent
 * turns the consent off (disable consumption: "rejected") and revokeConsent turns it on (enable
 * consumption: "active").
 */
class ConsentRepositoryImpl(private val userRegistrar: UserRegistrar) : ConsentRepository {

    override suspend fun updateConsent(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        userRegistrar.signOut(user, config, onSuccess, onFailure)
    }

    override suspend fun revokeConsent(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        userRegistrar.signIn(user, config, onSuccess, onFailure)
    }
}
