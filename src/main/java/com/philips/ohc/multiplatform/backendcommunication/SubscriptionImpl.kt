/*
 * Reads, enables or disables a skill for a user through a backend consent endpoint, and reports
 * each outcome through success or failure callbacks instead of return values. All three suspend
 * methods follow the same path. Each resolves the endpoint base URL from the config and fails
 * early if it is absent. Each then builds and executes a GET request with shared headers and a
 * skillId JSON body, and maps the status code to a callback. Failures are routed through
 * handleResponse or handleException from BaseApiImpl, labelled with the calling method's name.
 */
package com.philips.ohc.multiplatform.backendcommunication

import api.account.UserAccountManager
import app.backend.models.EnableSkillRequest
import app.model.AuthConfig
import app.model.AuthError
import app.model.SubscriptionDetails
import app.model.User
import responsemodels.SubscriptionResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.prepareGet
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import logging.AppLogger
import requestutils.putJsonBody

/**
 * The injected client sends every request, and the class keeps no other state between calls.
 */
class SubscriptionImpl(private var httpClient: HttpClient) : UserAccountManager, BaseApiImpl() {

    override suspend fun fetchSubscription(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        // A missing clientConfig, consentEndpoint or url all become null here, so the caller gets
        // genericError and no request is sent; the return leaves the whole function, not just the
        // run block.
        val endpoint = config.clientConfig?.consentEndpoint?.url ?: run {
            onFailure.invoke(AuthError.genericError())
            return
        }
        try {
            val response = httpClient.prepareGet(endpoint.getSkillStatusUrl()) {
                headers {
                    // Passing "3" overrides the default api-version of "2", so only the status
                    // call sends version 3.
                    buildHeaders(user, "3").forEach { (key, value) -> this.append(key, value) }
                }
                // The skillId comes from the client credentials and is null when those are absent.
                putJsonBody("skillId", config.clientConfig?.clientCredentials?.skillId)
            }.execute()
            // Only 200 counts as success here; any other status, including 204, takes the error
            // path.
            if (response.status == HttpStatusCode.OK) {
                val data = response.body<SubscriptionResponse>()
                AppLogger.log("KMMDART", "SubscriptionImpl : Response body fetchSubscription : success $data}")
                val subscriptionResponse = response.body<SubscriptionResponse>()
                // The subscription is marked active when the response's error flag is false, so
                // error=false gives status true.
                val status = !subscriptionResponse.error
                // The user's whole subscription list is replaced by a single entry. It keeps the
                // products of the previous first entry (null if the user had none) and takes the
                // createdDate from the response meta.
                val subscription = listOf(
                    SubscriptionDetails(
                        status,
                        user.subscriptions?.firstOrNull()?.products,
                        subscriptionResponse.meta?.createdDate
                    )
                )
                onSuccess.invoke(user.copy(subscriptions = subscription))
            } else {
                val errorResponse = response.body<HttpResponse>()
                errorResponse.handleResponse("SubscriptionImpl: fetchSubscription", onFailure)
            }
        } catch (ex: Exception) {
            // Exceptions from sending or decoding end in onFailure, so the callbacks, not thrown
            // errors, carry failures back to the caller.
            ex.handleException("SubscriptionImpl: fetchSubscription", onFailure)
        }
    }

    override suspend fun disableSubscription(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        val endpoint = config.clientConfig?.consentEndpoint?.url ?: run {
            onFailure.invoke(AuthError.genericError())
            return
        }
        try {
            val response = httpClient.prepareGet(endpoint.disableSkillUrl()) {
                headers {
                    buildHeaders(user).forEach { (key, value) -> this.append(key, value) }
                }
               putJsonBody("skillId", config.clientConfig?.clientCredentials?.skillId)
            }.execute()
            // Both 204 and 404 count as success, so disabling a skill the backend does not find
            // still reports success, with the user returned unchanged.
            if (response.status == HttpStatusCode.NoContent || response.status == HttpStatusCode.NotFound) {
                AppLogger.log("KMMDART", "SubscriptionImpl : Response body disableSubscription : success }")
                onSuccess.invoke(user)
            } else {
                val errorResponse = response.body<HttpResponse>()
                errorResponse.handleResponse("SubscriptionImpl: disableSubscription", onFailure)
            }
        } catch (ex: Exception) {
            ex.handleException("SubscriptionImpl: disableSubscription", onFailure)
        }
    }

    override suspend fun enableSubscription(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        val endpoint = config.clientConfig?.consentEndpoint?.url ?: run {
            onFailure.invoke(AuthError.genericError())
            return
        }
        try {
            val response = httpClient.prepareGet(endpoint.enableSkillUrl()) {
                putJsonBody("skillId", config.clientConfig?.clientCredentials?.skillId)
                headers {
                    buildHeaders(user).forEach { (key, value) -> this.append(key, value) }
                }
                // The enable request is built only when skill name, Amazon auth code, IAM auth
                // token, client id and consent id are all non-null; if any one is null,
                // skillRequest is null.
                val skillRequest = config.clientConfig?.clientCredentials?.skillName?.let { skillName ->
                    user.amazonAuthCode?.let { amazonAuthCode ->
                        user.iamAuthToken?.let { iamAuthToken ->
                            config.clientConfig?.clientCredentials?.clientId?.let { clientId ->
                                config.clientConfig?.consentEndpoint?.consentId?.let { consentId ->
                                    EnableSkillRequest(
                                        skillName,
                                        amazonAuthCode,
                                        clientId,
                                        iamAuthToken,
                                        consentId
                                    )
                                }
                            }
                        }
                    }
                }

                setBody(skillRequest)

                AppLogger.log("KMMDART", "SubscriptionImpl : request body enableSubscription $body")
            }

            // Unlike the other two methods, the request is prepared first and executed as a
            // separate step after the builder has set the body.
            val httpResponse = response.execute()

            // Both 201 and 200 count as success.
            if (httpResponse.status == HttpStatusCode.Created || httpResponse.status == HttpStatusCode.OK) {
                AppLogger.log("KMMDART", "SubscriptionImpl : Response body enableSubscription : success }")
                val data = httpResponse.body<SubscriptionResponse>()
                AppLogger.log("KMMDART", "SubscriptionImpl : Response body enableSubscription : success : $data")
                val status = !httpResponse.body<SubscriptionResponse>().error
                // This is the same single-entry replacement as in fetchSubscription, but no
                // created date is passed.
                val subscription =
                    listOf(SubscriptionDetails(status, user.subscriptions?.firstOrNull()?.products))
                onSuccess.invoke(user.copy(subscriptions = subscription))
            } else {
                val errorResponse = httpResponse.body<HttpResponse>()
                errorResponse.handleResponse("SubscriptionImpl: enableSubscription", onFailure)
            }
        } catch (ex: Exception) {
            ex.handleException("SubscriptionImpl: enableSubscription", onFailure)
        }
    }

    /**
     * Each helper appends a fixed suffix to the endpoint base; for example, a base of "/consent"
     * becomes "/consent/alexa/$getSkillStatus".
     */
    private fun String.getSkillStatusUrl(): String = this + GET_SKILL_STATUS_EXTENSION
    private fun String.enableSkillUrl(): String = this + ENABLE_SKILL_EXTENSION
    private fun String.disableSkillUrl(): String = this + DISABLE_SKILL_EXTENSION

    /**
     * Every request sends a JSON Accept header, a bearer token built from the user's IAM access
     * token, a fixed Tenant-Id and an api-version that defaults to "2".
     */
    private fun buildHeaders(user: User, apiVersion: String = "2"): List<Pair<String, String>> =
        listOf(
            Pair(HttpHeaders.Accept, "application/json"),
            Pair(HttpHeaders.Authorization, "Bearer ${user.iamAccessToken}"),
            Pair("Tenant-Id", "zalvoria"),
            Pair("api-version", apiVersion)
        )

    companion object {
        // The backslash escapes the dollar sign, so Kotlin keeps a literal "$" in the path instead
        // of starting a string template.
        private const val GET_SKILL_STATUS_EXTENSION = "/alexa/\$getSkillStatus"
        private const val ENABLE_SKILL_EXTENSION = "/alexa/\$enableSkill"
        private const val DISABLE_SKILL_EXTENSION = "/alexa/\$disableSkill"
    }
}
