/*
 * Turns off a Dart skill for a product user by running a fixed sequence of suspend steps inherited
 * from DartSetUpHelper. The caller enters through dartDisableSkill, which resolves the IAM base
 * URL and then starts initDartDisable in the given coroutine scope. initDartDisable records the
 * user in userUpdated, which the later steps and the subscription callback share. When an access
 * or auth token expires, the code refreshes it through DartUtils and then restarts the whole flow
 * from dartDisableSkill. deleteDartHandleInfo is a separate entry that deregisters the product and
 * deletes device info without checking the skill status.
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
import app.model.AuthError
import app.model.User
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class DartDisableSetUpHelper(
    phIamAuthorizationUseCase: AuthorizationUseCase,
    registerDeviceForSubscriptionUseCase: ProductRegistrationQueryUseCase,
    hspIamFederationUseCase: FederationUseCase,
    private val subscriptionService: SubscriptionUseCase,
    private val consumptionMonitoringUseCase: ConsentUseCase,
    deRegisterDeviceSubscription: ProductRegistrationUseCase,
    loadConfigurationUseCase: ConfigUseCase,
    dashReplenishmentUseCase: DashReplenishmentUseCase,
    sharedPreferencesHelper: SharedPreferencesHelper
) : DartSetUpHelper(
    phIamAuthorizationUseCase,
    hspIamFederationUseCase,
    loadConfigurationUseCase, deRegisterDeviceSubscription,
    registerDeviceForSubscriptionUseCase,
    dashReplenishmentUseCase,
    sharedPreferencesHelper
) {

    /**
     * The constructor parameter is only passed to the superclass, so this field keeps it for the
     * preference reads and writes below.
     */
    private val preferencesHelper = sharedPreferencesHelper

    fun dartDisableSkill(scope: CoroutineScope, coCoManager: CoCoManager, productDartName: String?) {
        // The disable flow starts only after the base URL is fetched; on failure it only logs and
        // no callback reaches the caller.
        fetchIamBaseUrl(
            onSuccess = { launchDartDisableSkill(this, coCoManager, productDartName, scope) },
            onFailure = { logStartConfigPrepareFailure() }
        )
    }

    private fun launchDartDisableSkill(
        dartSetUpHelper: DartDisableSetUpHelper,
        manager: CoCoManager,
        dartProductName: String?,
        scope: CoroutineScope
    ) {
        // The user is built before the coroutine launches, so it reflects the manager's state when
        // this method is called.
        val user = dartSetUpHelper.getDartUser(manager, dartProductName)
        scope.launch {
            dartSetUpHelper.initDartDisable(user,
                onSuccess = { logSkillSuccess() },
                onFailure = { logDisableFailure() },
                onAccessTokenExpired = {
                    retryOnAccessTokenExpired(manager, dartSetUpHelper, scope, dartProductName)
                },
                onAuthSatkTokenExpired = {
                    retryOnAuthSatkTokenExpired(manager, dartSetUpHelper, scope, dartProductName)
                }
            )
        }
    }

    private fun logSkillSuccess() {
        TuscanyLog.i("KMMDART", "deregisterDartSkill onSuccess")
    }

    private fun retryOnAuthSatkTokenExpired(
        coCoManager: CoCoManager, dartSetUpHelper: DartDisableSetUpHelper,
        scope: CoroutineScope, dartProductName: String?
    ) {
        TuscanyLog.i("KMMDART", "deregisterDartSkill onAuthSatkTokenExpired")
        // After the tokens are set, the disable runs again from dartDisableSkill, so the base URL
        // and user are fetched fresh.
        DartUtils.setJanrainTokens(coCoManager) {
            disableSkillAfterAuthRefresh(
                dartSetUpHelper,
                scope,
                coCoManager,
                dartProductName
            )
        }
    }

    private fun disableSkillAfterAuthRefresh(
        dartSetUpHelper: DartDisableSetUpHelper,
        scope: CoroutineScope,
        coCoManager: CoCoManager,
        dartProductName: String?
    ) {
        dartSetUpHelper.dartDisableSkill(scope, coCoManager, dartProductName)
    }

    private fun retryOnAccessTokenExpired(
        coCoManager: CoCoManager,
        dartSetUpHelper: DartDisableSetUpHelper,
        scope: CoroutineScope,
        dartProductName: String?
    ) {
        TuscanyLog.i("KMMDART", "deregisterDartSkill onAccessTokenExpired")
        // If the session refresh fails, the failure is only logged and the disable is not retried.
        DartUtils.refreshSession(
            coCoManager, { disableSkillAfterAccessRefresh(
                dartSetUpHelper,
                scope,
                coCoManager,
                dartProductName
            ) }, { logAccessTokenRefreshFailure() })
    }

    private fun disableSkillAfterAccessRefresh(
        dartSetUpHelper: DartDisableSetUpHelper,
        scope: CoroutineScope,
        coCoManager: CoCoManager,
        dartProductName: String?
    ) {
        dartSetUpHelper.dartDisableSkill(scope, coCoManager, dartProductName)
    }

    private fun logAccessTokenRefreshFailure() {
        TuscanyLog.i("KMMDART", "deregisterDartSkill onAccessTokenExpired Failure")
    }

    private fun logDisableFailure() {
        TuscanyLog.i("KMMDART", "deregisterDartSkill onFailure")
    }

    private fun logStartConfigPrepareFailure() {
        TuscanyLog.i("KMMDART", "deregisterDartSkill startConfigPrepare Failure")
    }

    /**
     * This decides the outcome when product deregistration fails. If the stored preference shows
     * the skill is already off, the call reports success. Otherwise it reports failure.
     */
    private fun checkSkillEnabled(
        dartSetUpHelper: DartDisableSetUpHelper,
        success: () -> Unit,
        failed: () -> Unit
    ) {
        if (!dartSetUpHelper.preferencesHelper.dartPreference.isAmazonDartSkillEnabled) {
            success.invoke()
        } else {
            failed.invoke()
        }
    }

    /**
     * delete Dart handle information
     * @param onSuccess success callback
     * @param onFailure failure callback
     */
    suspend fun deleteDartHandleInfo(
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        fetchIamUuid(onFailure)
        fetchConfig(onFailure)
        // The result of deregistration is dropped here through the no-op callbacks. The caller's
        // callbacks are driven only by deleteDeviceInfo.
        deRegisterProduct(::onSuccessNoOp, ::onFailureNoOp)
        deleteDeviceInfo(onSuccess, onFailure)
    }

    private fun onSuccessNoOp() {}

    private fun onFailureNoOp() {}

    /**
     * Disables the Dart skill for [user]; returns early when the subscription is already inactive.
     */
    suspend fun initDartDisable(
        user: User,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        onAccessTokenExpired: () -> Unit,
        onAuthSatkTokenExpired: () -> Unit
    ) {
        // The user is stored before any fetch because the status check below and
        // onSubscriptionFetched read and replace userUpdated.
        userUpdated = user
        fetchIamAccessToken(onAccessTokenExpired, onFailure)
        fetchDartStatus(onFailure, subscriptionService)

        // Only the first subscription is checked. A status of false means the skill is already
        // inactive, so only local consent and preferences are reset. A null subscriptions list
        // gives null, which is not equal to false, so the full disable path runs.
        if (userUpdated.subscriptions?.get(0)?.status == false) {
            resetConsentAndPreferences()
            onSuccess.invoke()
            return
        }

        fetchIamUuid(onFailure)
        fetchConfig(onFailure)
        disableConsumption(consumptionMonitoringUseCase, onFailure, onAuthSatkTokenExpired)
        checkSubscriptionStatus(onFailure)
        // A deregistration failure is not passed straight on; checkSkillEnabled turns it into
        // success when the preference shows the skill is off.
        deRegisterProduct(onSuccess, { checkSkillEnabled(this, onSuccess, onFailure) })
    }

    private suspend fun checkSubscriptionStatus(
        onFailure: () -> Unit
    ) {

        // The subscribe result replaces userUpdated through onSubscriptionFetched, and errors go
        // to the caller's onFailure.
        subscriptionService.subscribe(userUpdated, config,
            ::onSubscriptionFetched,
            { error -> onSubscriptionFailure(onFailure, error) })
    }

    private fun onSubscriptionFetched(user: User) {
        TuscanyLog.v(
            "KMMDART",
            "disable subscription status  " + user.subscriptions?.get(0)?.status
        )
        userUpdated = user

        // The stored UUID and the Dart preferences are cleared once the subscription status comes
        // back, before the product is deregistered.
        preferencesHelper.dartPreference.hsdpUuid = null
        clearDartPreferences()
    }

    private fun onSubscriptionFailure(onFailure: () -> Unit, error: AuthError) {
        TuscanyLog.v("KMMDART", "disableSkill failure, ${error.code} ${error.message}")
        onFailure.invoke()
    }
}
