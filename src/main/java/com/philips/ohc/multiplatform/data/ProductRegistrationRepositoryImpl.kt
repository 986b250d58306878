package com.philips.ohc.multiplatform.data

import api.ProductRegistration
import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import com.philips.ohc.multiplatform.repositories.ProductRegistrationRepository

/**
 * The product registrations of the user (ProductRegistrationImpl), mapped as the DART helpers use them:
 * registerProduct removes the product's relationship (deRegisterProduct), unregisterProduct deletes its
 * device info at Alexa, fetchProductRegistrations force-registers after a conflict, fetchRegisteredProducts
 * registers the product and fetchRegistrationHistory updates its device info at Alexa.
 */
class ProductRegistrationRepositoryImpl(private val productRegistration: ProductRegistration) : ProductRegistrationRepository {

    override suspend fun registerProduct(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        productRegistration.deRegisterProduct(user, config, onSuccess, onFailure)
    }

    override suspend fun unregisterProduct(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        productRegistration.deleteDeviceInfo(user, config, onSuccess, onFailure)
    }

    override suspend fun fetchProductRegistrations(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        productRegistration.forceRegisterProducts(user, config, onSuccess, onFailure)
    }

    override suspend fun fetchRegisteredProducts(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        productRegistration.registerProduct(user, config, onSuccess, onFailure)
    }

    override suspend fun fetchRegistrationHistory(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        productRegistration.updateDeviceInfo(user, config, onSuccess, onFailure)
    }
}
