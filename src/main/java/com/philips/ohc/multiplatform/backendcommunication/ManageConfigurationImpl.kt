/*
 * Resolves the consent endpoint URL through a discovery service. It reads the configured consent
 * URL and sends an authenticated GET to the discovery path under it. On a 200 or 201 it swaps the
 * consent endpoint URL for the first URL of the first resource in the response. Results go out
 * only through the callbacks: other statuses and thrown exceptions are handed, with onFailure, to
 * the inherited error handlers.
 */
package com.philips.ohc.multiplatform.backendcommunication

import api.account.TokenProvider
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import logging.AppLogger
import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import responsemodels.ConnectIotResponse

class ManageConfigurationImpl(private var httpClient: HttpClient) : BaseApiImpl(),
     TokenProvider {
    /**
     * Each request carries the user's IAM access token as a bearer token plus a fixed api-version
     * header of 1.
     */
    private fun buildHeaders(user: User): List<Pair<String, String>> {
        return listOf(
            Pair(HttpHeaders.Authorization, "Bearer ${user.iamAccessToken}"),
            Pair("api-version", "1"),
        )
    }


    private fun buildDiscoveryUrl(baseUrl: String): String {
        return "$baseUrl/core/discovery/Service"
    }

    override suspend fun fetchConfig(
        user: User,
        config: AuthConfig,
        onSuccess: (AuthConfig) -> Unit,
        onFailure: (AuthError) -> Unit,
    ) {
        val consentUrl = config.clientConfig?.consentEndpoint?.url
        // With no consent URL configured there is no discovery path to build, so this fails before
        // any network call.
        if (consentUrl == null) {
            onFailure(AuthError.unknown())
            return
        }

        try {
            val builder = HttpRequestBuilder()
            builder.url(buildDiscoveryUrl(consentUrl))
            builder.headers {
                for (pair in buildHeaders(user)) {
                    append(pair.first, pair.second)
                }
            }
            AppLogger.log("KMMDART", "ManageConfigurationImpl : request body fetchConfig ${builder.body}")
            builder.method = HttpMethod.Get
            val response = HttpStatement(builder, httpClient).execute()

            when (response.status) {
                // Success statuses
                HttpStatusCode.OK, HttpStatusCode.Created -> {
                    AppLogger.log(
                        "KMMDART",
                        "ManageConfigurationImpl : Response body : success fetchConfig : ${response.body<ConnectIotResponse>()}"
                    )

                    // Only the first URL of the first resource is used; if any link in that chain
                    // is null, onFailure runs and the method returns without calling onSuccess.
                    val checkTokenEndpoint =
                        response.body<ConnectIotResponse>().resources?.get(0)?.resource?.urls?.get(0)
                            ?: run {
                                onFailure(AuthError.unknown())
                                return
                            }


                    // The earlier null check on the consent URL already required clientConfig to
                    // be non-null.
                    val updatedConsentEndpoint = config.clientConfig!!.consentEndpoint.copy(url = checkTokenEndpoint)
                    val updatedClientConfig = config.clientConfig!!.copy(
                        consentEndpoint = updatedConsentEndpoint
                    )
                    // Only the consent endpoint URL changes; all other client settings are copied
                    // across unchanged.
                    onSuccess(config.withClientConfig(updatedClientConfig))
                }

                else -> handleErrorResponse(
                    response.body<HttpResponse>(),
                    "ManageConfigurationImpl: fetchConfig",
                    onFailure
                )
            }
        } catch (e: Exception) {
            // Any exception from building, sending or decoding the request lands here instead of
            // escaping the suspend call.
            handleError(e, "ManageConfigurationImpl: fetchConfig", onFailure)
        }
    }

    companion object
}
