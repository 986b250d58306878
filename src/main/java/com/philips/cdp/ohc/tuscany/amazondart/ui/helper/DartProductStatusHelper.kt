/*
 * Checks a user's Dart subscription status and reports the outcome through a DartStatusCallback.
 * initDartProductStatus stores the user in the inherited userUpdated field and fetches the access
 * token and the Dart status. If the first subscription is not active, it resets consent and
 * preferences and stops there. Otherwise it fetches a missing endpoint id and finishes with
 * fetchSubscriptionStatus, whose result updates userUpdated and reaches the callback.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.helper

import app.dart.domain.AuthorizationUseCase
import app.dart.domain.ConfigUseCase
import app.dart.domain.DashReplenishmentUseCase
import app.dart.domain.FederationUseCase
import app.dart.domain.ProductRegistrationQueryUseCase
import app.dart.domain.ProductRegistrationUseCase
import app.dart.domain.SubscriptionUseCase
import app.model.User
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

class DartProductStatusHelper(
    phIamAuthorizationUseCase: AuthorizationUseCase,
    hspIamFederationUseCase: FederationUseCase,
    registerDeviceForSubscriptionUseCase: ProductRegistrationQueryUseCase,
    subscriptionService: SubscriptionUseCase,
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
    private val subscriptionService = subscriptionService
    private val replenishmentUseCase = dashReplenishmentUseCase

    /**
     * Passes the current userUpdated and the inherited config to cancelReplenishment. On success,
     * the returned user replaces userUpdated before callback.onSuccess receives it. On failure,
     * the error is dropped and only onFailure is called.
     */
    private suspend fun fetchSubscriptionStatus(
        callback: DartStatusCallback
    ) {
        replenishmentUseCase.cancelReplenishment(
            userUpdated,
            config,
            { user ->
                userUpdated = user
                TuscanyLog.v("KMMDART", "fetchDartSubscriptionStatus success")
                callback.onSuccess(user)
            },
            { error ->
                TuscanyLog.v("KMMDART", "fetchDartSubscriptionStatus failure")
                callback.onFailure()
            })
    }

    suspend fun initDartProductStatus(
        user: User,
        callback: DartStatusCallback
    ) {
        // Set before anything else because fetchSubscriptionStatus reads userUpdated.
        userUpdated = user

        fetchIamAccessToken(
            onAccessTokenExpired = { callback.onAccessTokenExpired() },
            onFailure = { callback.onFailure() }
        )
        fetchDartStatus(
            onFailure = { callback.onFailure() },
            subscriptionService = subscriptionService
        )

        // No active first subscription: reset stored state and stop here
        if (userUpdated.subscriptions?.get(0)?.status != true) {
            resetConsentAndPreferences()
            return
        }

        // A null or empty endpoint id triggers fetchEndpointId, whose success handler is empty.
        // fetchSubscriptionStatus below runs whether or not this branch was taken.
        if (userUpdated.subscriptions?.get(0)?.products?.endpointId.isNullOrEmpty())
            fetchEndpointId(onSuccess = {
            }, onFailure = { callback.onFailure() })

        fetchSubscriptionStatus(callback)
    }
}
