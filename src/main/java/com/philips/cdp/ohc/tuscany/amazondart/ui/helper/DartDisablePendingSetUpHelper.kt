/*
 * Checks, when the Dart skill flag is set in preferences, whether a pending Dart disable needs
 * local cleanup. It fetches the access token and renews the subscription through inherited
 * helpers, keeping the user in the shared userUpdated field. It then compares the stored Dart
 * handle model with the last connected one. A disabled first subscription resets consent and
 * preferences, a removed handle deletes the handle info, and a changed handle deletes it and
 * passes the user on for a product update.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.helper

import app.dart.DartUtils
import app.dart.domain.AuthorizationUseCase
import app.dart.domain.ConfigUseCase
import app.dart.domain.ConsentUseCase
import app.dart.domain.DashReplenishmentUseCase
import app.dart.domain.FederationUseCase
import app.dart.domain.ProductRegistrationQueryUseCase
import app.dart.domain.ProductRegistrationUseCase
import app.dart.domain.SubscriptionUseCase
import app.model.User
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

class DartDisablePendingSetUpHelper(
    phIamAuthorizationUseCase: AuthorizationUseCase,
    registerDeviceForSubscriptionUseCase: ProductRegistrationQueryUseCase,
    hspIamFederationUseCase: FederationUseCase,
    subscriptionService: SubscriptionUseCase,
    consumptionMonitoringUseCase: ConsentUseCase,
    deRegisterDeviceSubscription: ProductRegistrationUseCase,
    loadConfigurationUseCase: ConfigUseCase,
    dashReplenishmentUseCase: DashReplenishmentUseCase,
    sharedPreferencesHelper: SharedPreferencesHelper
) : DartDisableSetUpHelper(
    phIamAuthorizationUseCase,
    registerDeviceForSubscriptionUseCase,
    hspIamFederationUseCase,
    subscriptionService,
    consumptionMonitoringUseCase,
    deRegisterDeviceSubscription,
    loadConfigurationUseCase,
    dashReplenishmentUseCase,
    sharedPreferencesHelper
) {

    private val sharedPreferences = sharedPreferencesHelper
    private val subscriptionService2 = subscriptionService

    /**
     * True only when no handle is connected now but one is stored for Dart: connected null with
     * stored "HX1" gives true, while both empty gives false.
     */
    private fun isHandleModelRemoved(dartHandleModelNo: String?, connectedHandleModelNo: String?): Boolean {
        return connectedHandleModelNo.isNullOrEmpty() && !dartHandleModelNo.isNullOrEmpty()
    }

    /**
     * True when a handle is connected and the stored value is empty or does not contain it as a
     * substring: stored "HX1" with connected "HX2" gives true, and stored "HX1" with connected
     * "HX1" gives false.
     */
    private fun isHandleModelChanged(dartHandleModelNo: String?, connectedHandleModelNo: String?): Boolean {
        return !connectedHandleModelNo.isNullOrEmpty() && (dartHandleModelNo.isNullOrEmpty() || !dartHandleModelNo.contains(connectedHandleModelNo))
    }

    suspend fun initDartDisablePending(
        user: User,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        onAccessTokenExpired : () -> Unit,
        updateProductInfo: (User) -> Unit
    ) {
        // Set before the flag check, so the field holds this user even when the method returns
        // early.
        userUpdated = user
        if (!DartUtils.isAmazonDartSkillEnabled(sharedPreferences)) return

        fetchIamAccessToken(onAccessTokenExpired, onFailure)

        // The success callback replaces userUpdated, so the status check below sees the renewed
        // user only if that callback has already run. A failure calls onFailure but does not stop
        // the checks that follow.
        subscriptionService2.renewSubscription(userUpdated, config, { updatedUser ->
                userUpdated = updatedUser
                val subscriptionStatus = updatedUser.subscriptions?.get(0)?.status
                TuscanyLog.v("KMMDART", "initDartDisablePending fetchSubscriptionStatus success : $subscriptionStatus")
            }, { authError ->
                onFailure()
                TuscanyLog.v("KMMDART", "initDartDisablePending fetchSubscriptionStatus failure, $authError")
            })


        val dartHandleModelNo =
            sharedPreferences.dartPreference.dartHandleModel
        val connectedHandleModelNo =
            sharedPreferences.onboardingPreference.lastConnectedHandleModelNo



        // Only an explicit false status takes this branch. A null status or null subscriptions
        // falls through to the handle checks.
        if(userUpdated.subscriptions?.get(0)?.status == false) {
            TuscanyLog.v("KMMDART", "initDartDisablePending skill disabled")
            resetConsentAndPreferences()
            onSuccess.invoke()
            return
        }

        else if (isHandleModelRemoved(dartHandleModelNo, connectedHandleModelNo)) {
            TuscanyLog.v("KMMDART", "initDartDisablePending handle info deleted")

            deleteDartHandleInfo(
                onSuccess = {
                    clearDartPreferences()
                    onSuccess.invoke()
                },
                onFailure = {
                    onFailure.invoke()
                }
            )
        } else if (isHandleModelChanged(dartHandleModelNo, connectedHandleModelNo)) {
            TuscanyLog.v("KMMDART", "initDartDisablePending handle info updated")

            // Unlike the removed case, onSuccess is not called here, and updateProductInfo runs
            // right after this call with userUpdated.
            deleteDartHandleInfo(
                onSuccess = {
                    clearDartPreferences()
                },
                onFailure = {
                    onFailure.invoke()
                }
            )
            updateProductInfo(userUpdated)
        }
    }
}
