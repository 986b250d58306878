/*
 * Runs the manual-connect flows for a user on top of the shared DartSetUpHelper steps. One flow
 * removes the device registration and wipes the stored Dart preferences; the other registers and
 * then updates the device. Both first store the user in the inherited userUpdated field. They then
 * call the inherited steps one after another in a fixed order: access token, UUID, config, then
 * the device steps. Each step is handed the caller's failure callback.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.helper

import app.dart.domain.AuthorizationUseCase
import app.dart.domain.ConfigUseCase
import app.dart.domain.DashReplenishmentUseCase
import app.dart.domain.FederationUseCase
import app.dart.domain.ProductRegistrationQueryUseCase
import app.dart.domain.ProductRegistrationUseCase
import app.model.User
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

class DartManualConnectSetUpHelper(
    phIamAuthorizationUseCase: AuthorizationUseCase,
    registerDeviceForSubscriptionUseCase: ProductRegistrationQueryUseCase,
    hspIamFederationUseCase: FederationUseCase,
    loadConfigurationUseCase: ConfigUseCase,
    deRegisterDeviceSubscription: ProductRegistrationUseCase,
    dashReplenishmentUseCase: DashReplenishmentUseCase,
    sharedPreferencesHelper: SharedPreferencesHelper
) : DartSetUpHelper(
    phIamAuthorizationUseCase,
    hspIamFederationUseCase,
    loadConfigurationUseCase,
    deRegisterDeviceSubscription,
    registerDeviceForSubscriptionUseCase,
    dashReplenishmentUseCase,
    sharedPreferencesHelper
) {
    private val sharedPreferences = sharedPreferencesHelper

    /**
     * The caller's onSuccess fires only from deleteDeviceInfo's success handler. deRegisterProduct
     * is given empty handlers, so its outcome never reaches the caller.
     */
    suspend fun initManualConnectDartDeregisterDevice(
        user: User,
        onSuccess: () -> Unit,
        onAccessTokenExpired: () -> Unit,
        onFailure: () -> Unit
    ) {
        userUpdated = user
        fetchIamAccessToken(onAccessTokenExpired, onFailure)
        fetchIamUuid(onFailure)
        fetchConfig(onFailure)
        deRegisterProduct(onSuccess = {
        }, onFailure = {
        })
        // On success, every Dart value kept here is reset before onSuccess is invoked: the
        // relationship id, handle model and Alexa endpoint id become null, both notification start
        // times become 0, and smart reorder is set to false.
        deleteDeviceInfo(onSuccess = {
            sharedPreferences.dartPreference.lastDartConnectedHandleRelationShipId = null
            sharedPreferences.dartPreference.dartHandleModel = null
            sharedPreferences.dartPreference.dartNotificationStartTime = 0
            sharedPreferences.dartPreference.dartOSNotificationStartTime = 0
            sharedPreferences.dartPreference.setSmartReorderSubscribed(false)
            sharedPreferences.dartPreference.alexaEndpointId = null
            onSuccess.invoke()
        }, onFailure)
    }

    suspend fun initManualConnectDartEnable(
        user: User,
        onSuccess: () -> Unit,
        onAccessTokenExpired: () -> Unit,
        onFailure: () -> Unit
    ) {
        userUpdated = user
        fetchIamAccessToken(onAccessTokenExpired, onFailure)
        fetchIamUuid(onFailure)
        fetchConfig(onFailure)
        // onSuccess is handed only to updateDevice, so the caller hears of success only after that
        // last step.
        registerDevice(onFailure)
        updateDevice(onSuccess, onFailure)
    }
}
