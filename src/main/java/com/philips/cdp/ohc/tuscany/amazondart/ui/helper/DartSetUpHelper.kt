/*
 * Sets up and maintains the link between the user's device and the remote Dart services by calling
 * one use case per step and saving selected results to SharedPreferencesHelper. Each suspend
 * method hands the shared userUpdated and config to its use case. Success callbacks mostly replace
 * userUpdated with the returned User and save fields such as relationship id, model code, endpoint
 * id or hsdp uuid. Failure callbacks log the error and call the caller's onFailure. config is
 * built by the five-step URL chain that starts at fetchIamBaseUrl, or replaced by fetchConfig, and
 * getDartUser rebuilds a User from login tokens and the saved preferences.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.helper

import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.multiplatform.data.ConsentStatus
import app.dart.DartUtils
import app.dart.domain.AuthorizationUseCase
import app.dart.domain.ConfigUseCase
import app.dart.domain.ConsentUseCase
import app.dart.domain.DashReplenishmentUseCase
import app.dart.domain.FederationUseCase
import app.dart.domain.ProductRegistrationQueryUseCase
import app.dart.domain.ProductRegistrationUseCase
import app.dart.domain.SubscriptionUseCase
import io.ktor.http.HttpStatusCode
import app.model.AuthConfig
import app.model.AuthError
import app.model.ClientConfig
import app.model.ClientCredentials
import app.model.ConsentEndpoint
import app.model.ConsentResult
import app.model.ProductInfo
import app.model.SubscriptionDetails
import app.model.User
import app.elvivik.support.DeviceFeatureUtils
import java.util.Locale

/**
 * registerDeviceForSubscriptionUseCase serves updateDevice, registerDevice and forced
 * registration. deRegisterDeviceSubscription serves deRegisterProduct and deleteDeviceInfo.
 */
open class DartSetUpHelper(
    private val phIamAuthorizationUseCase: AuthorizationUseCase,
    private val hspIamFederationUseCase: FederationUseCase,
    private val loadConfigurationUseCase: ConfigUseCase,
    private val deRegisterDeviceSubscription: ProductRegistrationUseCase,
    private val registerDeviceForSubscriptionUseCase: ProductRegistrationQueryUseCase,
    private val dashReplenishmentUseCase: DashReplenishmentUseCase,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {
    /**
     * Every use-case call reads this, so it must be assigned, here or by a subclass, before the
     * first call; otherwise Kotlin throws UninitializedPropertyAccessException. getDartUser
     * returns a User but does not store it here.
     */
    protected lateinit var userUpdated: User
    /**
     * Assigned only by storeConfigFromUrls or by fetchConfig's success callback, so one of them
     * must have run before any method that passes config to a use case.
     */
    protected lateinit var config: AuthConfig

    // Set when registration reports that a forced re-registration is required
    private var forceRegister: Boolean? = null

    companion object {}

    /**
     * Returns the model name saved during onboarding only when DeviceFeatureUtils reports Cairo
     * onboarding; otherwise it returns null, and callers then send or store a null model.
     */
    private fun getDeviceModel(): String? {
        return if (DeviceFeatureUtils.isCairoOnboarded(sharedPreferencesHelper)) {
            sharedPreferencesHelper.onboardingPreference.deviceModelName
        } else
            null
    }

    /**
     * Wraps ProductConfigUtils.getProductUrl, forwarding the looked-up URL, possibly null, to
     * onUrlFetched and passing null as the third argument.
     */
    private fun fetchProductUrl(serviceId: String, onUrlFetched: (String?) -> Unit) {
        ProductConfigUtils.getProductUrl(
            serviceId,
            { onUrlFetched(it) },
            null
        )
    }

    private fun logMessage(msg: String) {
        TuscanyLog.v("KMMDART", msg)
    }

    /**
     * The update's failure goes to onFailure, but its success is ignored. fetchEndpointId runs
     * afterwards either way, its result is reported only when the update succeeded, and onSuccess
     * fires only when both succeed.
     */
    suspend fun updateDevice(onSuccess: () -> Unit, onFailure: () -> Unit) {
        // The update's failure callback sets this flag, and both callbacks of fetchEndpointId
        // check it. It therefore only takes effect if that failure callback has run by the time
        // fetchEndpointId reports.
        var updateFailed = false
        updateDeviceInfoToAlexa(onSuccess = {}, onFailure = {
            updateFailed = true
            onFailure.invoke()
        })
        fetchEndpointId({ if (!updateFailed) onSuccess.invoke() }, { if (!updateFailed) onFailure.invoke() })
    }

    private suspend fun updateDeviceInfoToAlexa(onSuccess: () -> Unit, onFailure: () -> Unit) {
        // Writes the current model, or null when not onboarded, into the first subscription's
        // product before the request, so the use case receives the up-to-date model.
        userUpdated.subscriptions?.firstOrNull()?.products?.modelCode = getDeviceModel()
        registerDeviceForSubscriptionUseCase.fetchRegistrationHistory(userUpdated, config, {
            logMessage("updateDeviceInfoToAlexa success")
            userUpdated = it
            // Saves the model code that came back, not the one sent, so the preference matches the
            // server's view.
            sharedPreferencesHelper.dartPreference.dartHandleModel = userUpdated.subscriptions?.get(0)?.products?.modelCode
            onSuccess.invoke()
        }, {
            logMessage("updateDeviceInfoToAlexa failure ${it.message}")
            onFailure.invoke()
        })
    }

    /**
     * Resets every Dart value this class writes except hsdpUuid and the skill and consent flags.
     * The two notification start times return to 0L rather than null.
     */
    fun clearDartPreferences() {
        sharedPreferencesHelper.dartPreference.lastDartConnectedHandleRelationShipId = null
        sharedPreferencesHelper.dartPreference.dartHandleModel = null
        sharedPreferencesHelper.dartPreference.dartNotificationStartTime = 0L
        sharedPreferencesHelper.dartPreference.dartOSNotificationStartTime = 0L
        sharedPreferencesHelper.dartPreference.setSmartReorderSubscribed(false)
        sharedPreferencesHelper.dartPreference.alexaEndpointId = null
    }

    /**
     * Calls registerProduct on the use case held as deRegisterDeviceSubscription and, on success,
     * replaces userUpdated with the User it returns.
     */
    suspend fun deRegisterProduct(onSuccess: () -> Unit, onFailure: () -> Unit) {
        deRegisterDeviceSubscription.registerProduct(userUpdated, config, {
            logMessage("deRegisterProduct success")
            userUpdated = it
            onSuccess.invoke()
        }, {
            TuscanyLog.i(
                "KMMDART",
                "deRegisterProduct from connectIoT failure ${it.code} ${it.message}"
            )
            onFailure.invoke()
        })
    }

    /**
     * Unlike deRegisterProduct, success here leaves userUpdated unchanged and only notifies the
     * caller.
     */
    suspend fun deleteDeviceInfo(onSuccess: () -> Unit, onFailure: () -> Unit) {
        deRegisterDeviceSubscription.unregisterProduct(userUpdated, config, {
            logMessage("deleteDeviceInfo success")
            onSuccess.invoke()
        }, {
            TuscanyLog.v("KMMDART", "deleteDeviceInfo failure ${it.message}")
            onFailure.invoke()
        })
    }

    /**
     * On success it clears both the coaching consent and the skill-enabled preference before
     * replacing userUpdated. No success callback exists, so callers learn of success only by the
     * absence of a failure call.
     */
    suspend fun disableConsumption(
        consumptionMonitoringUseCase: ConsentUseCase,
        onFailure: () -> Unit,
        onAccessTokenExpired: () -> Unit
    ) {
        consumptionMonitoringUseCase.updateConsent(userUpdated, config, {
            logMessage("disable consumption success : ${it.consents?.get(0)?.consent} and status  ${it.consents?.get(0)?.status}")
            sharedPreferencesHelper.consentPreference.setCoachingConsentStatus(false)
            sharedPreferencesHelper.dartPreference.setAmazonDartSkillEnabledStatus(false)
            userUpdated = it
        }, {
            logMessage("disable consumption failure ${it.code} ${it.message}")
            // Only an error code equal to HttpStatusCode.Unauthorized.value goes to onAccessTokenExpired. Every other
            // code goes to onFailure.
            if (HttpStatusCode.Unauthorized.value == it.code)
                onAccessTokenExpired.invoke()
            else
                onFailure.invoke()
        })
    }

    /**
     * Replaces the whole config with the one returned, so values set earlier by
     * storeConfigFromUrls are discarded.
     */
    suspend fun fetchConfig(onFailure: () -> Unit) {
        loadConfigurationUseCase.fetchConfig(userUpdated, config, {
            TuscanyLog.v("KMMDART", "fetchConfig success, pairing url : ${it.clientConfig?.consentEndpoint?.url}")
            config = it
        }, {
            TuscanyLog.v("KMMDART", "fetchConfig failure ${it.message}")
            onFailure.invoke()
        })
    }

    /**
     * When subscriptionService is null the safe call skips everything, and neither logging nor
     * onFailure happens.
     */
    suspend fun fetchDartStatus(
        onFailure: () -> Unit, subscriptionService: SubscriptionUseCase?
    ) {
        subscriptionService?.renewSubscription(userUpdated, config, {
            userUpdated = it
            logMessage("fetchDartStatus success")
        }, {
            logMessage("fetchDartStatus failure")
            onFailure.invoke()
        })
    }

    /**
     * The returned id is stored in two places: in the first subscription's product in userUpdated,
     * and in the alexaEndpointId preference, which getDartUser later reads back into ProductInfo.
     */
    suspend fun fetchEndpointId(onSuccess: () -> Unit, onFailure: () -> Unit) {
        dashReplenishmentUseCase.requestReplenishment(userUpdated, config, {
            logMessage("fetchEndpointId success")
            // If userUpdated has no subscriptions the null-safe chain skips the in-memory write,
            // but the preference below is still set.
            userUpdated.subscriptions?.get(0)?.products?.endpointId = it
            sharedPreferencesHelper.dartPreference.alexaEndpointId = it
            onSuccess.invoke()
        }, {
            logMessage("fetchEndpointId failure ${it.message}")
            onFailure.invoke()
        })
    }

    /**
     * Same error split as disableConsumption: code 401 (HttpStatusCode.Unauthorized) calls
     * onAccessTokenExpired, and any other code, for example 500, calls onFailure.
     */
    suspend fun fetchIamAccessToken(
        onAccessTokenExpired: () -> Unit, onFailure: () -> Unit
    ) {
        phIamAuthorizationUseCase.authorize(userUpdated, config, {
            logMessage("fetchIAMAccessToken success")
            userUpdated = it
        }, {
            logMessage("fetchIAMAccessToken failure ${it.code}")
            if (HttpStatusCode.Unauthorized.value == it.code)
                onAccessTokenExpired.invoke()
            else
                onFailure.invoke()
        })
    }

    /**
     * On success the returned iamGUID is saved as hsdpUuid, which getDartUser later puts into the
     * User it builds.
     */
    suspend fun fetchIamUuid(onFailure: () -> Unit) {
        hspIamFederationUseCase.joinFederation(userUpdated, config, {
            TuscanyLog.d("KMMDART", "hsdp id : ${it.iamGUID}")
            sharedPreferencesHelper.dartPreference.hsdpUuid = it.iamGUID
            userUpdated = it
        }, {
            logMessage("fetchIamUuid failure ${it.message}")
            onFailure.invoke()
        })
    }

    /**
     * Start of a chain of five product-URL lookups in a fixed order: iam.base.url,
     * iam.redirect.uri, discovery.base.url, alexa.service.url, css.consentservice. Each step
     * starts the next only when its URL is non-null. The first null calls onFailure, and no later
     * key is requested.
     */
    fun fetchIamBaseUrl(onSuccess: () -> Unit, onFailure: () -> Unit) {
        fetchProductUrl("iam.base.url") { iamBaseUrl ->
            if (iamBaseUrl != null) {
                fetchIamRedirectUri(onSuccess, onFailure, iamBaseUrl)
            } else {
                onFailure.invoke()
            }
        }
    }

    private fun fetchIamRedirectUri(onSuccess: () -> Unit, onFailure: () -> Unit, iamBaseUrl: String?) {
        fetchProductUrl("iam.redirect.uri") { iamRedirectUri ->
            if (iamRedirectUri != null) {
                fetchDiscoveryBaseUrl(onSuccess, onFailure, iamBaseUrl, iamRedirectUri)
            } else {
                onFailure.invoke()
            }
        }
    }

    private fun fetchDiscoveryBaseUrl(onSuccess: () -> Unit, onFailure: () -> Unit, iamBaseUrl: String?, iamRedirectUri: String?) {
        fetchProductUrl("discovery.base.url") { discoveryBaseUrl ->
            if (discoveryBaseUrl != null) {
                fetchAlexaServiceUrl(onSuccess, onFailure, iamBaseUrl, iamRedirectUri, discoveryBaseUrl)
            } else {
                onFailure.invoke()
            }
        }
    }

    private fun fetchAlexaServiceUrl(onSuccess: () -> Unit, onFailure: () -> Unit, iamBaseUrl: String?, iamRedirectUri: String?, discoveryBaseUrl: String?) {
        fetchProductUrl("alexa.service.url") { alexaServiceUrl ->
            if (alexaServiceUrl != null) {
                fetchConsentServiceUrl(onSuccess, onFailure, iamBaseUrl, iamRedirectUri, discoveryBaseUrl, alexaServiceUrl)
            } else {
                onFailure.invoke()
            }
        }
    }

    private fun fetchConsentServiceUrl(
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        iamBaseUrl: String?,
        iamRedirectUri: String?,
        discoveryBaseUrl: String?,
        alexaServiceUrl: String?
    ) {
        fetchProductUrl("css.consentservice") { consentServiceUrl ->
            if (consentServiceUrl != null) {
                storeConfigFromUrls(
                    onSuccess,
                    iamBaseUrl,
                    iamRedirectUri,
                    discoveryBaseUrl,
                    alexaServiceUrl,
                    consentServiceUrl,
                    onFailure
                )
            } else {
                onFailure.invoke()
            }
        }
    }

    private fun storeConfigFromUrls(
        onSuccess: () -> Unit,
        iamBaseUrl: String?,
        iamRedirectUri: String?,
        discoveryBaseUrl: String?,
        alexaServiceUrl: String?,
        consentServiceUrl: String?,
        onFailure: () -> Unit
    ) {
        if (consentServiceUrl != null) {
            // The arguments follow the ConsentEndpoint constructor rather than the fetch order:
            // the alexa service URL comes before the discovery base URL, and the fifth slot is
            // null.
            val consentEndpoint = ConsentEndpoint(
                iamBaseUrl, iamRedirectUri, alexaServiceUrl, discoveryBaseUrl, null, consentServiceUrl
            )

            // Most values come from DartUtils config keys. The last one is the device's default
            // locale as a BCP 47 tag, for example "en-US".
            val clientCredentials = ClientCredentials(
                DartUtils.getConfigValue("provider"),
                DartUtils.getConfigValue("headerId"),
                null,
                DartUtils.getConfigValue("consentTenantId"),
                DartUtils.getConfigValue("skillId"),
                null,
                DartUtils.getConfigValue("skillStage"),
                null,
                DartUtils.getDartRedirectUrl(),
                Locale.getDefault().toLanguageTag()
            )

            val clientConfig = ClientConfig(consentEndpoint, clientCredentials)
            // Overwrites any earlier config, including one loaded by fetchConfig, so calling this
            // chain after fetchConfig undoes that load.
            this.config = AuthConfig(clientConfig)

            onSuccess.invoke()
        } else {
            onFailure.invoke()
        }
    }

    /**
     * Runs only from registerDevice after a 409 conflict. On success it saves both the model code
     * and the relationship id from the first subscription, whereas the normal path saves only the
     * relationship id.
     */
    private suspend fun forceRegisterProducts(onFailure: () -> Unit) {
        registerDeviceForSubscriptionUseCase.fetchProductRegistrations(
            userUpdated,
            config,
            {
                logMessage("forceRegisterProducts success")
                userUpdated = it
                sharedPreferencesHelper.dartPreference.dartHandleModel = it.subscriptions?.get(0)?.products?.modelCode
                sharedPreferencesHelper.dartPreference.lastDartConnectedHandleRelationShipId = it.subscriptions?.get(0)?.products?.relationshipId
            },
            {
                logMessage("forceRegisterProducts failure : ${it.message}")
                onFailure.invoke()
            })
    }

    /**
     * Clears the consent and skill flags and hsdpUuid, which clearDartPreferences keeps, then
     * delegates the rest to clearDartPreferences.
     */
    fun resetConsentAndPreferences() {
        sharedPreferencesHelper.consentPreference.setCoachingConsentStatus(false)
        sharedPreferencesHelper.dartPreference.setAmazonDartSkillEnabledStatus(false)
        sharedPreferencesHelper.dartPreference.hsdpUuid = null
        clearDartPreferences()
    }

    /**
     * forceRegister is read only after registerDeviceToConnectIoT returns. It becomes true only in
     * that call's failure branch when the code matches HttpStatusCode.Conflict.value, and that branch skips
     * onFailure, so the forced path handles that case instead. The flag is cleared at the start
     * of each call.
     */
    suspend fun registerDevice(onFailure: () -> Unit) {
        forceRegister = null
        registerDeviceToConnectIoT(onSuccess = {}, onFailure = onFailure)
        if (forceRegister == true)
            forceRegisterProducts(onFailure = onFailure)
    }

    /**
     * The relationship id saved here is what getDartUser later puts into ProductInfo. The failure
     * branch handles 409 (HttpStatusCode.Conflict) separately, while any other code, for example
     * 401, calls onFailure.
     */
    private suspend fun registerDeviceToConnectIoT(onSuccess: () -> Unit, onFailure: () -> Unit) {
        registerDeviceForSubscriptionUseCase.fetchRegisteredProducts(userUpdated, config, {
            userUpdated = it
            logMessage("registerDevice to connect IoT success, relationshipId : ${it.subscriptions?.get(0)?.products?.relationshipId}")
            sharedPreferencesHelper.dartPreference.lastDartConnectedHandleRelationShipId = it.subscriptions?.get(0)?.products?.relationshipId
            onSuccess.invoke()
        }, { authError: AuthError ->
            logMessage("registerDevice to connect IoT failure ${authError.message} ${authError.code}")
            if (HttpStatusCode.Conflict.value == authError.code) {
                // Sets the flag but does not call onFailure. For example, a 409 leads
                // registerDevice into forceRegisterProducts, and only that call's failure reaches
                // the caller.
                forceRegister = true
            } else {
                onFailure.invoke()
            }
        })
    }

    /**
     * Builds a fresh User without touching userUpdated. Tokens come from coCoManager, and the ids,
     * model and skill flag come from the saved preferences, so values cleared by
     * resetConsentAndPreferences come back as null or false.
     */
    fun getDartUser(
        coCoManager: CoCoManager, productDartName: String?, amazonAuthCode: String? = null
    ): User {
        val accessToken = coCoManager.plfAuthSatkJanrain.accessToken
        val userId = coCoManager.plfAuthSatkJanrain.userId
        val idToken = coCoManager.plfPim.idToken
        val hsdpUuid = sharedPreferencesHelper.dartPreference.hsdpUuid
        val relationShipId =
            sharedPreferencesHelper.dartPreference.lastDartConnectedHandleRelationShipId
        val alexaEndpointId = sharedPreferencesHelper.dartPreference.alexaEndpointId
        val model = getDeviceModel()
        val productInfo = ProductInfo(relationShipId, productDartName, model, alexaEndpointId)
        val coachingConsentStatus =
            sharedPreferencesHelper.dartPreference.isAmazonDartSkillEnabled
        val subscriptionDetailsList = listOf(SubscriptionDetails(coachingConsentStatus, productInfo))
        // The consent list is fixed: a single "Coaching" entry that is always ACCEPTED, whatever
        // the stored consent preference says.
        val consentResultList = listOf(ConsentResult("Coaching", ConsentStatus.ACCEPTED))
        return User(
            userId,
            accessToken,
            idToken,
            hsdpUuid,
            null,
            null,
            amazonAuthCode,
            subscriptionDetailsList,
            consentResultList
        )
    }
}
