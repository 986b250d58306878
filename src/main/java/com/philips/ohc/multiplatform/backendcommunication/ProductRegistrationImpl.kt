/*
 * Registers and removes a user's product through two backend services using a Ktor HttpClient: a
 * relationship service reached through the consent endpoint's url, and a discovery event service
 * reached through its alexaUrl. Each operation reads its endpoint from AppConfig, builds a request
 * with the shared headers, executes it, and reports through onSuccess or onFailure instead of
 * returning a value. Most request data comes from the first subscription of the User.
 * forceRegisterProducts chains the steps: it deletes the known relationship, or else lists every
 * relationship into listOfProducts and deletes each one, and then registers the product. Callbacks
 * run before each suspend call returns, so callers can use local flags to decide whether to
 * continue.
 */
package com.philips.ohc.multiplatform.backendcommunication

import api.ProductRegistration
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import logging.AppLogger as Logger
import app.model.AuthError as ApiError
import app.model.AuthConfig as AppConfig
import app.model.ProductInfo as Product
import app.model.SubscriptionDetails as Subscription
import app.model.User
import app.backend.models.Capability
import app.backend.models.Properties as CapabilityProperties
import app.backend.models.CapabilityResources
import requestmodels.DiscoveryEndpoint
import app.backend.models.Event
import app.backend.models.Header as EventHeader
import app.backend.models.ReportPayload as EventPayload
import requestmodels.EventRequest
import app.backend.models.Configuration as InventoryConfiguration
import app.backend.models.LocalizedName as LocalizedText
import app.backend.models.Wrapper as NamedValue
import requestmodels.RelationshipEntity
import requestmodels.RelationshipMetadata
import requestmodels.RelationshipRequest
import requestmodels.Scope
import requestmodels.SupportedProperty
import responsemodels.ConnectIotResponse

/**
 * Holds one HttpClient for all requests. Inherits handleResponse and handleError from BaseApiImpl,
 * which every operation uses for non-success statuses and for thrown exceptions.
 */
class ProductRegistrationImpl(private var httpClient: HttpClient) : BaseApiImpl(), ProductRegistration {

    /**
     * Set only by a successful getUploadedProducts and read by forceDeRegisterProducts. Because it
     * is lateinit, reading it before any successful listing throws, and each listing replaces the
     * previous one for this instance.
     */
    private lateinit var listOfProducts: ConnectIotResponse

    /**
     * Keyed by the full model code including its suffix, such as "HX992X_DART", as read from the
     * first subscription. updateDeviceInfo sends the matching value as the DashReplenishmentId.
     */
    private val arns = mapOf(
        "HX960X_DART" to "arn:alexa:smarthome:drs:sensor:REPLENISHMENT_ID_HX960X",
        "HX962X_DART" to "arn:alexa:smarthome:drs:sensor:REPLENISHMENT_ID_HX962X",
        "HX991X_DART" to "arn:alexa:smarthome:drs:sensor:REPLENISHMENT_ID_HX991X",
        "HX992X_DART" to "arn:alexa:smarthome:drs:sensor:REPLENISHMENT_ID_HX992X",
        "HX993X_DART" to "arn:alexa:smarthome:drs:sensor:REPLENISHMENT_ID_HX993X",
        "HX999X_DART" to "arn:alexa:smarthome:drs:sensor:REPLENISHMENT_ID_HX999X",
        "HX741X_DART" to "arn:alexa:smarthome:drs:sensor:REPLENISHMENT_ID_HX741X",
        "HX742X_DART" to "arn:alexa:smarthome:drs:sensor:REPLENISHMENT_ID_HX742X"
    )

    /**
     * Has the same keys as arns. productName uses it only when the subscription carries no product
     * name of its own.
     */
    private val productNames = mapOf(
        "HX960X_DART" to "Expert Clean",
        "HX962X_DART" to "Expert Clean",
        "HX991X_DART" to "Diamond Clean 9000",
        "HX992X_DART" to "Diamond Clean Smart",
        "HX993X_DART" to "Diamond Clean Smart",
        "HX999X_DART" to "Zalvoria 9900 Prestige",
        "HX741X_DART" to "Zalvoria 6500",
        "HX742X_DART" to "Zalvoria 7100"
    )

    /**
     * Relationship calls pass version "1" and discovery event calls pass "2". The bearer token
     * comes from the user's iamAccessToken, and the tenant value is fixed.
     */
    private fun buildHeaders(user: User, version: String): List<Pair<String, String>> {
        return listOf(
            Pair(HttpHeaders.ContentType, "application/json"),
            Pair(HttpHeaders.Authorization, "Bearer " + user.iamAccessToken),
            Pair("Tenant-Id", "zalvoria"),
            Pair("api-version", version)
        )
    }

    /**
     * The backslash escapes the dollar sign, so the path ends in the literal text
     * "$addOrUpdateReport" rather than a string template.
     */
    private fun addOrUpdateReportUrl(baseUrl: String) = baseUrl + "/alexa/events/\$addOrUpdateReport"
    private fun relationshipUrl(baseUrl: String) = baseUrl + "/Relationship"
    private fun deleteReportUrl(baseUrl: String) = baseUrl + "/alexa/events/\$deleteReport"

    /**
     * Looks only at the first subscription. Its productName wins when present; otherwise the model
     * code is looked up in productNames, giving null if the code is missing or unmapped. An empty
     * subscriptions list makes get(0) throw instead of returning null.
     */
    private fun productName(user: User): String? {
        user.subscriptions?.get(0)?.products?.productName?.let { return it }
        val modelCode = user.subscriptions?.get(0)?.products?.modelCode
        return productNames[modelCode]
    }

    /**
     * Keeps the text before the first underscore, so "HX992X_DART" gives "HX992X". A code without
     * an underscore comes back whole.
     */
    private fun getModelCode(deviceId: String) = deviceId.split("_")[0]

    /**
     * @param onSuccess: returns [User] which contains [Subscription]
     * */
    override suspend fun deRegisterProduct(
        user: User,
        config: AppConfig,
        onSuccess: (User) -> Unit,
        onFailure: (ApiError) -> Unit
    ) {
        // getOrNull(0) on an empty subscriptions list yields null, which is reported as a
        // missing relationship. This call sits outside any try.
        val relationShipId = user.subscriptions?.getOrNull(0)?.products?.relationshipId

        if (relationShipId == null) {
            onFailure(ApiError.missingRelationship())
        } else {
            // The relationship id names the resource to delete. The wrapper lambda hands the
            // unchanged user back on success.
            deleteProduct(
                user,
                config,
                relationShipId,
                { onSuccess(user) },
                onFailure
            )
        }
    }

    /**
     * Sends DELETE to {url}/Relationship/{id}. Callers learn the outcome only through the
     * callbacks, which run before this function returns.
     */
    private suspend fun deleteProduct(
        user: User,
        config: AppConfig,
        relationShipId: String,
        onSuccess: () -> Unit,
        onFailure: (ApiError) -> Unit
    ) {
        try {
            val endpoint = config.clientConfig?.consentEndpoint?.url

            // A missing consent URL is reported as a configuration error before any request is
            // built.
            if (endpoint == null) {
                onFailure(ApiError.missingConfiguration())
                return
            }

            val request = HttpRequestBuilder()

            request.url("$endpoint/Relationship/$relationShipId")
            request.headers {
                buildHeaders(user, "1").forEach { (key, value) ->
                    this.append(key, value)
                }
            }

            Logger.log(
                "KMMDART",
                "ProductRegistrationImpl : request body de-register product from connectIoT " + request.url
            )

            request.method = HttpMethod.Delete
            val response = HttpStatement(request, httpClient).execute()

            // 404 counts as success alongside 204, so deleting a relationship that no longer
            // exists still lets de-registration continue.
            if (response.status == HttpStatusCode.NoContent || response.status == HttpStatusCode.NotFound) {
                Logger.log(
                    "KMMDART",
                    "ProductRegistrationImpl : Response body de-register product from connectIoT success: ${response.status}  }"
                )
                onSuccess()
            } else {
                // Any other status hands the response body to the shared handleResponse, which
                // reports through onFailure.
                handleResponse(
                    response.body(),
                    "ProductRegistrationImpl: de-register product from connectIoT",
                    onFailure
                )
            }
        } catch (e: Exception) {
            // Exceptions from building, sending or reading the request all end up here, so the
            // caller gets onFailure instead of a thrown exception.
            handleError(e, "ProductRegistrationImpl: de-register product from connectIoT", onFailure)
        }
    }

    /**
     *  Forcefully de-register all products by
     *  performing a noop() i.e, [getUploadedProducts]
     *
     *  Once all uploaded product are deleted then it, return user
     *  */
    private suspend fun forceDeRegisterProducts(
        user: User,
        config: AppConfig,
        onSuccess: (User) -> Unit,
        onFailure: (ApiError) -> Unit
    ) {
        try {
            // This call stores its result in listOfProducts instead of passing it back. If it
            // fails, it has already reported through onFailure and nothing further runs.
            var listed = false
            getUploadedProducts(user, config, { listed = true }, onFailure)
            if (!listed) return

            var failed = false
            // forEach returns Unit, so the elvis branch runs only when items is null, and that
            // case reports success at once. An empty list skips the loop and reaches onSuccess
            // below. Each item's resource id is passed to deleteProduct, and items without an id
            // are skipped.
            listOfProducts.items?.forEach {
                // forEach is inline, so this return leaves forceDeRegisterProducts entirely. No
                // deletion follows the first failure, and onFailure has been called only for that
                // failure.
                if (failed) return
                it.resource?.id?.let { deviceId ->
                    deleteProduct(user, config, deviceId, {}, { error ->
                        failed = true
                        onFailure(error)
                    })
                }
            } ?: run {
                onSuccess(user)
                return
            }
            // Without this check, a failed deletion would be followed by onSuccess, reporting both
            // outcomes.
            if (failed) return
            onSuccess(user)
        } catch (e: Exception) {
            handleError(e, "ProductRegistrationImpl : forceDeRegisterProducts", onFailure)
        }
    }

    /**
     * noop()
     * Checks through existing devices and stores the value
     * */
    suspend fun getUploadedProducts(
        user: User,
        config: AppConfig,
        onSuccess: () -> Unit,
        onFailure: (ApiError) -> Unit
    ) {
        // The configuration check sits outside the try, so handleError covers only the request
        // itself.
        val endpoint = config.clientConfig?.consentEndpoint?.url

        if (endpoint == null) {
            onFailure(ApiError.missingConfiguration())
            return
        }

        try {
            val request = HttpRequestBuilder()

            request.url(relationshipUrl(endpoint))

            request.headers {
                buildHeaders(user, "1").forEach { (key, value) ->
                    this.append(key, value)
                }
            }

            Logger.log(
                "KMMDART",
                "ProductRegistrationImpl : request body getUploadedProducts " + request.url
            )

            request.method = HttpMethod.Get
            val response = HttpStatement(request, httpClient).execute()

            // Accepts 200 or 201. The body is decoded as ConnectIotResponse both for the log line
            // and for the stored list.
            if (response.status == HttpStatusCode.Created || response.status == HttpStatusCode.OK) {
                Logger.log(
                    "KMMDART",
                    "ProductRegistrationImpl : Response body getUploadedProducts: success : ${response.body<ConnectIotResponse>()}"
                )
                // The list must be stored before onSuccess runs, because forceDeRegisterProducts
                // reads listOfProducts right after its success callback sets its flag.
                listOfProducts = response.body()
                onSuccess()
            } else {
                handleResponse(
                    response.body(),
                    "ProductRegistrationImpl: getUploadedProducts",
                    onFailure
                )
            }
        } catch (e: Exception) {
            handleError(e, "ProductRegistrationImpl: getUploadedProducts", onFailure)
        }
    }

    /**
     * @param onSuccess: returns [User] which contains [Subscription]
     * */
    override suspend fun deleteDeviceInfo(
        user: User,
        config: AppConfig,
        onSuccess: (User) -> Unit,
        onFailure: (ApiError) -> Unit
    ) {
        // Uses alexaUrl rather than url, because this request goes to the discovery event service
        // and not the relationship service.
        val endpoint = config.clientConfig?.consentEndpoint?.alexaUrl

        if (endpoint == null) {
            onFailure(ApiError.missingConfiguration())
            return
        }

        try {
            val request = HttpRequestBuilder()

            request.url(deleteReportUrl(endpoint))

            val skillId = config.clientConfig?.credentials?.skillId

            // Ktor's parameter adds nothing when the value is null, so a missing skillId yields a
            // URL without that query parameter.
            request.parameter("skillId", skillId)

            request.headers {
                buildHeaders(user, "2").forEach { (key, value) ->
                    this.append(key, value)
                }
            }

            val endpointDiscoveryHeader =
                EventHeader("Alexa.Discovery", "DeleteReport", "3", "12341235")

            // Only the first subscription's model code identifies the endpoint to delete. A null
            // subscriptions list gives a null id, while an empty one throws and is reported
            // through handleError.
            val deviceEndpoint = DiscoveryEndpoint(
                user.subscriptions?.get(0)?.products?.modelCode
            )

            // The payload scope carries the same access token as the Authorization header.
            val payload = EventPayload(arrayListOf(deviceEndpoint), Scope("BearerToken", user.iamAccessToken))
            val body = EventRequest(Event(endpointDiscoveryHeader, payload))

            request.setBody(body)

            Logger.log(
                "KMMDART",
                "ProductRegistrationImpl : request body deleteDeviceInfo " + request.url
            )

            request.method = HttpMethod.Post
            val response = HttpStatement(request, httpClient).execute()

            // 200, 201 and 202 are all treated as success, and the user is returned unchanged.
            if (response.status == HttpStatusCode.OK ||
                response.status == HttpStatusCode.Created ||
                response.status == HttpStatusCode.Accepted
            ) {
                Logger.log(
                    "KMMDART",
                    "ProductRegistrationImpl : Response body deleteDeviceInfo : success"
                )
                onSuccess(user)
            } else {
                // The body is read as an HttpResponse and passed to handleResponse, which produces
                // the error callback.
                val errorResponse = response.body<HttpResponse>()
                handleResponse(errorResponse, "ProductRegistrationImpl: deleteDeviceInfo", onFailure)
            }
        } catch (e: Exception) {
            handleError(e, "ProductRegistrationImpl: deleteDeviceInfo", onFailure)
        }
    }

    override suspend fun forceRegisterProducts(
        user: User,
        config: AppConfig,
        onSuccess: (User) -> Unit,
        onFailure: (ApiError) -> Unit
    ) {
        // the de-registration callbacks hand back the user that is registered afterwards
        var updatedUser = user
        var failed = false
        // Uses the same lookup as deRegisterProduct, and also treats the text "null" as no
        // relationship id.
        val relationShipId = user.subscriptions?.getOrNull(0)?.products?.relationshipId

        // With a usable relationship id, only that relationship is deleted. Otherwise every
        // relationship listed by getUploadedProducts is deleted.
        if (relationShipId != null && relationShipId != "null") {
            deRegisterProduct(updatedUser, config, { updatedUser = it }, { failed = true; onFailure(it) })
        } else {
            forceDeRegisterProducts(updatedUser, config, { updatedUser = it }, { failed = true; onFailure(it) })
        }
        // Registration runs after either de-registration path, unless that path reported a
        // failure through onFailure.
        if (failed) return
        registerProduct(updatedUser, config, onSuccess, onFailure)
    }

    override suspend fun registerProduct(
        user: User,
        config: AppConfig,
        onSuccess: (User) -> Unit,
        onFailure: (ApiError) -> Unit
    ) {
        // Uses the relationship service URL, the same one used for listing and deleting.
        val endpoint = config.clientConfig?.consentEndpoint?.url

        if (endpoint == null) {
            onFailure(ApiError.missingConfiguration())
            return
        }

        try {
            val request = HttpRequestBuilder()

            request.url(relationshipUrl(endpoint))

            request.headers {
                buildHeaders(user, "1").forEach { (key, value) ->
                    this.append(key, value)
                }
            }

            // The earlier null check on endpoint guarantees clientConfig is non-null here, so this
            // assertion does not throw.
            val productType = config.clientConfig!!.consentEndpoint.productType
            // The body needs productType, the user's iamGUID and the first subscription's model
            // code. If any of them is null, updateProduct stays null and the POST is sent with
            // that null body.
            var updateProduct: RelationshipRequest? = null
            if (productType != null) {
                val source = user.iamGUID?.let { RelationshipEntity(productType, it) }
                if (source != null) {
                    val modelCode = user.subscriptions?.get(0)?.products?.modelCode
                    if (modelCode != null) {
                        // The source entity is the user, identified by productType and iamGUID,
                        // and the target entity is the model code. The remaining arguments are
                        // fixed values.
                        updateProduct =
                            RelationshipRequest(
                                "Relationship",
                                "blobdataaccess",
                                source,
                                RelationshipEntity("aurora.zalvoria", modelCode),
                                0L,
                                RelationshipMetadata()
                            )
                    }
                }
            }

            request.setBody(updateProduct)

            Logger.log(
                "KMMDART",
                "ProductRegistrationImpl : request body registerProduct " + request.url
            )

            request.method = HttpMethod.Post
            val response = HttpStatement(request, httpClient).execute()

            // On 200 or 201, the productName from the response is combined with the model code of
            // the previous first subscription.
            if (response.status == HttpStatusCode.Created || response.status == HttpStatusCode.OK) {
                Logger.log(
                    "KMMDART",
                    "ProductRegistrationImpl : Response body registerProduct : success : ${response.body<ConnectIotResponse>()}"
                )
                // The returned user is a copy whose subscriptions list is replaced by a single
                // Subscription, so any other subscriptions are dropped. Only the name and the
                // model code are passed to Product.
                val productInfo: ConnectIotResponse = response.body()
                @Suppress("AvoidUsingToStringOnStringTypes")
                onSuccess(
                    user.copy(
                        subscriptions = listOf(
                            Subscription(
                                false,
                                Product(productInfo.productName,
                                    user.subscriptions?.get(0)?.products?.modelCode
                                    ))
                        )
                    )
                )
            } else {
                val errorResponse = response.body<HttpResponse>()
                handleResponse(errorResponse, "ProductRegistrationImpl: registerProduct", onFailure)
            }
        } catch (e: Exception) {
            handleError(e, "ProductRegistrationImpl: registerProduct", onFailure)
        }
    }

    /**
     * @param onSuccess: returns [User] which contains [Subscription]
     * */
    override suspend fun updateDeviceInfo(
        user: User,
        config: AppConfig,
        onSuccess: (User) -> Unit,
        onFailure: (ApiError) -> Unit
    ) {
        // Uses alexaUrl like deleteDeviceInfo and adds skillId only when it is present.
        val endpoint = config.clientConfig?.consentEndpoint?.alexaUrl

        if (endpoint == null) {
            onFailure(ApiError.missingConfiguration())
            return
        }

        try {
            val request = HttpRequestBuilder()

            request.url(addOrUpdateReportUrl(endpoint))

            val skillId = config.clientConfig?.credentials?.skillId

            request.parameter("skillId", skillId)

            request.headers {
                buildHeaders(user, "2").forEach { (key, value) ->
                    this.append(key, value)
                }
            }

            // This model code supplies the endpoint id, the brush head description and the arns
            // lookup.
            val modelCode = user.subscriptions?.get(0)?.products?.modelCode

            val endpointDiscoveryHeader =
                EventHeader("Alexa.Discovery", "AddOrUpdateReport", "3", "12341235")

            // The !! throws when no model code is present, and that exception is caught below and
            // reported through handleError. For example, "HX741X_DART" gives a description ending
            // in "type HX741X".
            val brushHeadType = "Zalvoria brushead of type ${getModelCode(modelCode!!)}"

            // modelProduct and the localized text below both come from productName, so the
            // endpoint's display name and the capability's text match.
            val modelProduct = productName(user)

            val descriptionType = SupportedProperty("level")

            val contentTime = CapabilityProperties(
                arrayListOf(descriptionType),
                true,
                true
            )
            val configuration = NamedValue<String>("Percentage")
            // For a model code not in arns, the lookup is null and toString() yields the text
            // "null", which is then sent as the id.
            val brushReplenishable = NamedValue("DashReplenishmentId", arns[modelCode].toString())

            val properties = InventoryConfiguration(
                configuration,
                brushReplenishable,
            )

            // The locale falls back to "en-US" when the credentials or the locale are missing.
            val interfaceLocalizedString = LocalizedText(
                productName(user),
                ( config.clientConfig?.credentials?.locale ?: "en-US" )
            )

            val interfaceIconId = NamedValue("text", interfaceLocalizedString)

            // Builds one capability that reports a "level" property as a percentage and carries
            // the replenishment id and the localized name as its resources.
            val payloadEndPoint = Capability(
                "AlexaInterface",
                "Alexa.InventoryLevelSensor",
                "ElviVik",
                "3",
                contentTime,
                properties,
                CapabilityResources(
                    arrayListOf(interfaceIconId)
                )
            )
            // The endpoint id is the full model code, matching the id that deleteDeviceInfo later
            // sends to remove it.
            val deviceEndpoint = DiscoveryEndpoint(
                modelCode,
                brushHeadType,
                modelProduct,
                "Example Manufacturer",
                arrayListOf(payloadEndPoint)
            )

            val payLoad = EventPayload(
                arrayListOf(deviceEndpoint),
                Scope("BearerToken", user.iamAccessToken)
            )

            val body = EventRequest(Event(endpointDiscoveryHeader, payLoad))

            request.setBody(body)

            Logger.log(
                "KMMDART",
                "ProductRegistrationImpl : request body updateDeviceInfo " + request.url
            )

            request.method = HttpMethod.Post
            val response = HttpStatement(request, httpClient).execute()
            // Same success statuses as deleteDeviceInfo: 200, 201 or 202.
            if (response.status == HttpStatusCode.Created ||
                response.status == HttpStatusCode.OK ||
                response.status == HttpStatusCode.Accepted
            ) {
                Logger.log(
                    "KMMDART",
                    "ProductRegistrationImpl : Response body updateDeviceInfo : success ${response.status} }"
                )
                // The user is returned unchanged, because this call does not alter the
                // subscription.
                onSuccess(user)
            } else {
                val errorResponse = response.body<HttpResponse>()
                handleResponse(errorResponse, "ProductRegistrationImpl: updateDeviceInfo", onFailure)
            }
        } catch (e: Exception) {
            handleError(e, "ProductRegistrationImpl: updateDeviceInfo", onFailure)
        }
    }

    companion object
}
