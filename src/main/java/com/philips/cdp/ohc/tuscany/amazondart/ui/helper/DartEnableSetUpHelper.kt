/*
 * Runs the steps that turn on the Dart skill for a user: authorization, configuration and status
 * loading, a consent change, a subscription change and device registration, with the outcome saved
 * in shared preferences. Each step reads and replaces the inherited userUpdated value, so later
 * steps depend on the order of calls in initDartEnable. Use cases report back through callbacks:
 * success handlers store the returned User, and failure handlers log, sort the error and call the
 * caller's callbacks.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.helper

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
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import io.ktor.http.HttpStatusCode

/**
 * Takes the subscription use case directly. The other dependencies are passed on to
 * DartSetUpHelper, and a few are also kept here.
 */
class DartEnableSetUpHelper(
    phIamAuthorizationUseCase: AuthorizationUseCase,
    hspIamFederationUseCase: FederationUseCase,
    registerDeviceForSubscriptionUseCase: ProductRegistrationQueryUseCase,
    private val subscriptionService: SubscriptionUseCase,
    consumptionMonitoringUseCase: ConsentUseCase,
    loadConfigurationUseCase: ConfigUseCase,
    deRegisterDeviceSubscription: ProductRegistrationUseCase,
    dashReplenishmentUseCase: DashReplenishmentUseCase,
    sharedPreferencesHelper: SharedPreferencesHelper,
) : DartSetUpHelper(
    phIamAuthorizationUseCase,
    hspIamFederationUseCase,
    loadConfigurationUseCase,
    deRegisterDeviceSubscription,
    registerDeviceForSubscriptionUseCase,
    dashReplenishmentUseCase,
    sharedPreferencesHelper
) {
    /**
     * A constructor parameter without val is only visible in initializers, so these fields keep
     * the references that the methods below need.
     */
    private val phIamAuthorizationUseCase2 = phIamAuthorizationUseCase
    private val consumptionMonitoringUseCase = consumptionMonitoringUseCase
    private val sharedPreferencesHelper = sharedPreferencesHelper

    private suspend fun enableConsumption(
        onFailure: () -> Unit,
        onAccessTokenExpired: () -> Unit
    ) {
        // The result arrives through the callbacks. The success path stores the returned User, and
        // the failure path decides which caller callback runs.
        consumptionMonitoringUseCase.revokeConsent(
            user = userUpdated,
            config = config,
            onSuccess = { user ->
                onEnableConsumptionSuccess(user)
            },
            onFailure = { error ->
                onEnableConsumptionFailure(onAccessTokenExpired, onFailure, error)
            }
        )
    }

    private fun onEnableConsumptionSuccess(user: User) {
        // Reads only the first consent. A null consents list gives null here, but an empty list
        // makes get(0) throw.
        val consentId = user.consents?.get(0)?.consent
        val consentStatus = user.consents?.get(0)?.status

        TuscanyLog.v(
            "KMMDART",
            "enable consumption: $consentId and status  $consentStatus"
        )

        // Records the coaching consent as given. initDartEnable later reads this flag to decide
        // whether to call onSuccess.
        sharedPreferencesHelper.consentPreference.setCoachingConsentStatus(true)
        userUpdated = user
    }

    private fun onEnableConsumptionFailure(
        onAccessTokenExpired: () -> Unit,
        onFailure: () -> Unit,
        it: AuthError
    ) {
        val errorCode = it.code
        TuscanyLog.i("KMMDART", "enableConsumption failure $errorCode ${it.message}")

        val accessTokenExpiredCode = HttpStatusCode.Unauthorized.value
        // Unauthorized is 401. A code of 401 calls onAccessTokenExpired, and 500 or a null code
        // calls onFailure. initDartEnable passes onAuthSatkTokenExpired in as
        // onAccessTokenExpired.
        if (it.code != null && it.code == accessTokenExpiredCode) {
            onAccessTokenExpired()
        } else {
            onFailure()
        }
    }

    private suspend fun enableSkill(
        onFailure: () -> Unit
    ) {
        subscriptionService.unsubscribe(
            user = userUpdated,
            config = config,
            onSuccess = { user ->
                onEnableSkillSuccess(user)
            },
            onFailure = {
                onEnableSkillFailure(onFailure, it)
            }
        )
    }

    private fun onEnableSkillFailure(
        onFailure: () -> Unit,
        it: AuthError
    ) {
        TuscanyLog.i("KMMDART", "enableSkill ${it.message}")
        val dartPreference = sharedPreferencesHelper.dartPreference
        // Clears the stored handle and relationship id before reporting the failure.
        dartPreference.dartHandleModel = null
        dartPreference.lastDartConnectedHandleRelationShipId = null
        onFailure()
    }

    private fun onEnableSkillSuccess(user: User) {
        val status = user.subscriptions?.get(0)?.status
        TuscanyLog.i("KMMDART", "enable subscription status  $status")
        userUpdated = user
        val dartPreference = sharedPreferencesHelper.dartPreference
        // The status is a nullable Boolean, so a null list or a null status stores false.
        val subscriptionEnabledStatus = userUpdated.subscriptions?.get(0)?.status == true
        dartPreference.setAmazonDartSkillEnabledStatus(subscriptionEnabledStatus)
    }

    private suspend fun fetchIamAuthToken(onFailure: () -> Unit) {
        phIamAuthorizationUseCase2.authorize(
            user = userUpdated,
            config = config,
            onSuccess = {
                onFetchIamAuthTokenSuccess(it)
            },
            onError = {
                onFetchIamAuthTokenFailure(onFailure, it)
            }
        )
    }

    private fun onFetchIamAuthTokenSuccess(user: User) {
        TuscanyLog.i(
            "KMMDART",
            "fetchIamAuthToken success"
        )

        userUpdated = user
    }

    private fun onFetchIamAuthTokenFailure(
        onFailure: () -> Unit,
        authError: AuthError
    ) {
        // Logs the code and message separately. A null code or message is logged as the text
        // "null".
        TuscanyLog.i("KMMDART", authError.code.toString())
        TuscanyLog.i("KMMDART", authError.message.toString())
        onFailure()
    }

    private suspend fun handleEnableSkillFailure(onFailure: () -> Unit) {
        // Runs only when the first subscription status is exactly false, not null. onFailure is
        // called whether or not the consent was given.
        if (userUpdated.subscriptions?.get(0)?.status == false) {
            val coachingConsentGiven = sharedPreferencesHelper.consentPreference.isCoachingConsentGiven
            if (coachingConsentGiven) {
                // Called only when the stored coaching consent flag is set. It is passed this
                // class's consent use case.
                disableConsumption(consumptionMonitoringUseCase, {
                    onConsentAccepted()
                }, {
                    onConsentDeclined()
                })
            }
            onFailure()
        }
    }

    private fun onConsentAccepted() {
    }

    private fun onConsentDeclined() {
    }

    suspend fun initDartEnable(
        user: User,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        onAccessTokenExpired: () -> Unit,
        onAuthSatkTokenExpired: () -> Unit,

        ) {
        // Seeds the shared user that every following step reads and replaces.
        userUpdated = user

        // The steps run one after another in this order. A failure callback does not end this
        // method, so the later steps still run with whatever user the earlier steps left.
        fetchIamAccessToken(onAccessTokenExpired, onFailure)
        fetchIamAuthToken(onFailure)
        fetchIamUuid(onFailure)
        fetchConfig(onFailure)
        fetchDartStatus(onFailure, subscriptionService)
        enableConsumption(onFailure, onAuthSatkTokenExpired)

        // Device registration and the skill step run only when the first subscription status is
        // false.
        if (userUpdated.subscriptions?.get(0)?.status == false) {
            registerDevice(onFailure)
            enableSkill({
                onSkillSubscriptionSuccess()
            })
            // Checks the status again after enableSkill. If it is still false, onFailure is
            // reported.
            handleEnableSkillFailure(onFailure)
        }
        updateDevice(
            {
                onDeviceSubscriptionSuccess()
            },
            {
                onDeviceSubscriptionFailure()
            })

        val dartPreference = sharedPreferencesHelper.dartPreference
        val subscriptionEnabledStatus = userUpdated.subscriptions?.get(0)?.status == true
        dartPreference.setAmazonDartSkillEnabledStatus(subscriptionEnabledStatus)
        // onSuccess runs only when both the subscription status and the consent flag are true. For
        // example, status true with the flag false calls neither onSuccess nor onFailure here.
        if (userUpdated.subscriptions?.get(0)?.status == true &&
            sharedPreferencesHelper.consentPreference.isCoachingConsentGiven
        ) onSuccess()
    }

    private fun onDeviceSubscriptionFailure() {
    }

    private fun onDeviceSubscriptionSuccess() {
    }

    private fun onSkillSubscriptionSuccess() {
    }
}
