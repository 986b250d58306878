/*
 * Talks to an Alexa endpoints backend on behalf of a User as its UserService: the access-token
 * call resolves the Alexa endpoint id of the user's product, and the refresh call sets that
 * product's subscription flag. Both request paths read the base URL from the config and send the
 * same headers from buildHeaders. The endpoint lookup calls itself again after a delay while the
 * backend returns no results, counting attempts in a retryCount field kept on the instance. The
 * subscription refresh writes into the first subscription's product and, for certain 401 errors,
 * falls back to comparing that subscription's creation date with a fixed cutoff. Non-OK statuses
 * and exceptions go to handleResponse or handleError with onFailure, while coroutine cancellation
 * is rethrown.
 */
package com.philips.ohc.multiplatform.backendcommunication

import api.account.UserService
import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import responsemodels.AlexaEndPointIdResponse
import responsemodels.ReplenishmentResponse
import logging.AppLogger

class DashReplenishmentImpl(
    private var httpClient: HttpClient
) : BaseApiImpl(), UserService {

    /**
     * Lookup attempt counter: it is 1 for the first request, must be below 3 before another
     * attempt, and is set back to 1 in getAlexaEndpointId's finally block.
     */
    private var retryCount = 1

    /** The user's service calls: the token asked for is the Alexa endpoint id of the user's product. */
    override suspend fun fetchAccessToken(
        user: User,
        config: AuthConfig,
        onSuccess: (String) -> Unit,
        onFailure: (AuthError) -> Unit,
    ) = getAlexaEndpointId(user, config, onSuccess, onFailure)

    /** Refreshing the user brings its product's replenishment subscription up to date. */
    override suspend fun refreshUser(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    ) = getSubscriptions(user, config, onSuccess, onFailure)

    /**
     * Looks up the endpoint id reported for the user's first subscription and passes the first
     * result's id to onSuccess, retrying through handleEndpointIdResponse when the result list is
     * empty.
     */
    suspend fun getAlexaEndpointId(
        user: User,
        config: AuthConfig,
        onSuccess: (String) -> Unit,
        onFailure: (AuthError) -> Unit,
    ) {
        // Without a consent endpoint URL no request is sent and onFailure gets missingConfig.
        val baseUrl = config.clientConfig?.consentEndpoint?.url
            ?: return onFailure(AuthError.missingConfig())

        try {
            val response = httpClient.prepareRequest {
                url(endpointsUrl(baseUrl))
                headers {
                    buildHeaders(user).forEach { (k, v) -> append(k, v) }
                }
                parameter(Constants.OWNER, Constants.CALLER)
                parameter(Constants.SKILL_ID, config.clientConfig?.clientCredentials?.clientId)
                // Reads only the first subscription; Ktor's parameter() adds nothing when the
                // value is null, so a missing id leaves the query parameter out.
                parameter(Constants.REPORTED_ENDPOINT_ID, user.subscriptions?.get(0)?.products?.reportedEndpointId)
                AppLogger.d(
                    "KMMDART",
                    "DashReplenishmentImpl : request body Endpoint api ${this.build()}"
                )
                method = HttpMethod.Get
            }.execute()

            // Only status 200 is parsed; any other status, including other 2xx codes, goes to
            // handleResponse.
            if (response.status == HttpStatusCode.OK) {
                val data = response.body<AlexaEndPointIdResponse>()
                AppLogger.d(
                    "KMMDART",
                    "DashReplenishmentImpl : Response body Endpoint api : success $data}"
                )
                handleEndpointIdResponse(
                    response = data,
                    onSuccess = onSuccess,
                    user = user,
                    config = config,
                    onFailure = onFailure
                )
            } else {
                response.body<HttpResponse>().handleResponse("DashReplenishmentImpl : Endpoint api", onFailure)
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine stops it, instead of the generic catch
            // below reporting the cancellation through onFailure.
            throw e
        } catch (e: Exception) {
            e.handleError("DashReplenishmentImpl : Endpoint api", onFailure)
        } finally {
            // Runs on success, failure and exception alike, so a later lookup starts with the full
            // retry budget again.
            retryCount = 1
        }
    }

    /**
     * Fetches the subscriptions property and copies its first isSubscribed value onto the user's
     * first product, which becomes null when the response lacks properties.
     */
    suspend fun getSubscriptions(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit,
    ) {
        getReplenishment(
            user = user,
            config = config,
            onSuccess = { response ->
                user.subscriptions?.get(0)?.products?.isSubscribed =
                    response.properties?.get(0)?.value?.subscriptions?.get(0)?.isSubscribed
                onSuccess(user)
            },
            onFailure = { error: AuthError ->
                if (error.isRetryableError(user)) {
                    // For a retryable 401 the flag comes from the creation date instead, and the
                    // call still reports success with the updated user.
                    user.subscriptions?.get(0)?.products?.isSubscribed =
                        isCreatedBeforeCutoff(user.subscriptions?.get(0)?.createdDate)
                    onSuccess(user)
                } else {
                    onFailure(error)
                }
            },
            propertyType = Constants.SUBSCRIPTIONS
        )
    }

    /**
     * Shared GET for one replenishment property type; callers get the parsed ReplenishmentResponse
     * or an AuthError.
     */
    private suspend fun getReplenishment(
        user: User,
        config: AuthConfig,
        onSuccess: (ReplenishmentResponse) -> Unit,
        onFailure: (AuthError) -> Unit,
        propertyType: String
    ) {
        val baseUrl = config.clientConfig?.consentEndpoint?.url
            ?: return onFailure(AuthError.missingConfig())

        // Needs the endpoint id stored on the first subscription's product; without it no request
        // is made and onFailure gets missingSubscription.
        val alexaEndpointId: String = user.subscriptions?.getOrNull(0)?.products?.endpointId
            ?: return onFailure(AuthError.missingSubscription())

        try {
            val response = httpClient.prepareRequest {
                url(replenishmentUrl(baseUrl, alexaEndpointId))
                headers {
                    buildHeaders(user).forEach { (k, v) -> append(k, v) }
                }
                parameter(Constants.SKILL_ID, config.clientConfig?.clientCredentials?.clientId)
                parameter(Constants.PROPERTY_TYPE, propertyType)
                AppLogger.d(
                    "KMMDART",
                    "DashReplenishmentImpl : request body Replenishment api: $propertyType ${this.build()}"
                )
                method = HttpMethod.Get
            }.execute()

            if (response.status == HttpStatusCode.OK) {
                AppLogger.d(
                    "KMMDART",
                    "DashReplenishmentImpl : Response body Replenishment api : $propertyType : success ${response.status}"
                )
                val data = response.body<ReplenishmentResponse>()
                AppLogger.d(
                    "KMMDART",
                    "DashReplenishmentImpl : Response body Replenishment api : $propertyType : success $data"
                )
                onSuccess(data)
            } else {
                response.body<HttpResponse>()
                    .handleResponse("DashReplenishmentImpl: Replenishment api $propertyType", onFailure)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.handleError("DashReplenishmentImpl: Replenishment api $propertyType", onFailure)
        }
    }

    private fun endpointsUrl(baseUrl: String): String =
        "$baseUrl${Constants.ENDPOINT}"

    /**
     * With base B and endpoint id E1 this gives "B/alexa/endpoints/E1/interfaces/replenishment".
     */
    private fun replenishmentUrl(baseUrl: String, alexaEndpointId: String): String =
        "$baseUrl${Constants.ENDPOINT}/$alexaEndpointId${Constants.REPLENISH}"

    private suspend fun handleEndpointIdResponse(
        response: AlexaEndPointIdResponse,
        onSuccess: (String) -> Unit,
        user: User,
        config: AuthConfig,
        onFailure: (AuthError) -> Unit,
    ) {
        if (response.results.isNotEmpty()) {
            AppLogger.d(
                "KMMDART",
                "DashReplenishmentImpl : Response body Endpoint api : success ${response.results[0].endpointId}}"
            )
            // Only the first result is used, even when several are returned.
            onSuccess(response.results[0].endpointId)
        } else {
            // No endpoint yet: wait and ask again, up to the retry limit
            if (retryCount < 3) {
                // Trace: first request empty, count 1 becomes 2; second request empty, 2 becomes
                // 3; third request empty, 3 is not below 3, so maxRetriesReached. That makes three
                // requests and two waits of DELAY.
                retryCount++
                delay(Constants.DELAY)
                getAlexaEndpointId(user, config, onSuccess, onFailure)
            } else {
                // Reached only after the third empty result.
                onFailure(AuthError.maxRetriesReached())
            }
        }
    }

    private fun isCreatedBeforeCutoff(createdDate: String?): Boolean {
        if (createdDate == null) return false
        // A missing date gives false; a date that fails to parse gives 0 from getCreatedDateInMs,
        // which compares below the cutoff.
        return getCreatedDateInMs(createdDate) < Constants.MILLIS_CUTOFF_DATE
    }

    private fun AuthError.isRetryableError(user: User): Boolean {
        // True only when all hold: the code is 401, the message contains either listed code, and
        // the first subscription has a non-empty creation date.
        return code == HttpStatusCode.Unauthorized.value &&
                (message?.contains("5002") == true || message?.contains("5003") == true) &&
                !user.subscriptions?.get(0)?.createdDate.isNullOrEmpty()
    }

    /**
     * Same four headers for both requests; the bearer token is the user's IAM access token as it
     * stands at call time.
     */
    private fun buildHeaders(user: User): List<Pair<String, String>> = listOf(
        HttpHeaders.ContentType to "application/json",
        HttpHeaders.Authorization to "Bearer ${user.iamAccessToken}",
        Constants.HEADER_TENANT to Constants.TENANT_ID_VALUE,
        Constants.HEADER_API_VERSION to Constants.API_VERSION_VALUE
    )

    private fun getCreatedDateInMs(createdDate: String): Long {
        // Stays 0 when any step below throws, so callers get 0 instead of an exception.
        var epochMillis = 0L
        try {
            // Split the date string into its date and time parts
            val dateEndIndex = createdDate.indexOf("T")
            // A string without "T" makes indexOf return -1 and this substring throw, which the
            // catch turns into the 0 result.
            val datePart = createdDate.substring(0, dateEndIndex)
            // Drops the date before "T" and the final character. For example,
            // "2023-09-01T10:15:30Z" gives "2023-09-01" and "10:15:30". The time is read as
            // UTC.
            val timePart = createdDate.substring(dateEndIndex + 1, createdDate.length - 1)

            // Parse to LocalDateTime
            val localDateTime = LocalDateTime(
                LocalDate.parse(datePart),
                LocalTime.parse(timePart)
            )

            // Convert to instant and then to epoch milliseconds
            epochMillis = localDateTime
                .toInstant(TimeZone.UTC)
                .toEpochMilliseconds()

            AppLogger.d("KMMDART", "getCreatedDateInMs $epochMillis")
        } catch (e: Exception) {
            // Handle parsing errors
            AppLogger.d("KMMDART", "getCreatedDateInMs exception ${e.message}")
        }
        return epochMillis
    }

    companion object {
        private object Constants {
            const val OWNER = "owner"
            const val CALLER = "~caller"
            const val SKILL_ID = "skillId"
            const val REPORTED_ENDPOINT_ID = "reportedEndPointId"
            const val ENDPOINT = "/alexa/endpoints"
            const val REPLENISH = "/interfaces/replenishment"
            const val PROPERTY_TYPE = "propertyType"
            const val SUBSCRIPTIONS = "subscriptions"
            /**
             * Milliseconds to wait before each repeated endpoint lookup.
             */
            const val DELAY = 2000L
            const val HEADER_TENANT = "Tenant-Id"
            const val TENANT_ID_VALUE = "zalvoria"
            const val HEADER_API_VERSION = "api-version"
            const val API_VERSION_VALUE = "2"
            const val MILLIS_CUTOFF_DATE = 1694736000000L
        }
    }
}
