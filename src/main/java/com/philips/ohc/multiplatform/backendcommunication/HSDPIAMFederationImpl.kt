/*
 * Sends a user's IAM access token as a form field to an OAuth2 introspect endpoint and reports the
 * result through callbacks. federate builds the URL from the consent endpoint's base URL and the
 * headers from AuthConfig, then posts the request. A 200 or 201 response is decoded as
 * ConnectIotHsdpResponse, and onSuccess receives a copy of the user whose iamGUID is the returned
 * hsdpId. Other statuses and thrown exceptions are passed with onFailure to BaseApiImpl's error
 * handlers.
 */
package com.philips.ohc.multiplatform.backendcommunication

import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import api.account.UserLoader
import responsemodels.ConnectIotHsdpResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import logging.AppLogger

class HSDPIAMFederationImpl(
    private val httpClient: HttpClient
) : BaseApiImpl(), UserLoader {

    override suspend fun federate(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        try {
            // If no base URL is configured, onFailure gets a generic error and no request is sent.
            val baseUrl = config.clientConfig?.consentEndpoint?.baseUrl
                ?: return onFailure(AuthError.genericError())

            val requestUrl = introspectUrl(baseUrl)

            val response: HttpResponse = httpClient.post {
                url(requestUrl)
                headers {
                    // Headers with a null value are skipped, so a missing clientId sends no
                    // Authorization header at all.
                    buildHeaders(config).forEach { (key, value) ->
                        if (value != null) append(key, value)
                    }
                }
                setBody(
                    FormDataContent(
                        Parameters.build {
                            // Without an access token the form body is empty, but the request is
                            // still sent.
                            user.iamAccessToken?.let { append("token", it) }
                        }
                    )
                )
                AppLogger.debug(TAG, "HSDPIAMFederationImpl : request body federate ${body}")
            }

            // Only 200 and 201 count as success; any other status, including other 2xx codes,
            // takes the error path.
            if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Created) {
                AppLogger.debug(TAG, "HSDPIAMFederationImpl : Response body federate : success : ${response.body<HttpResponse>()}")
                AppLogger.debug(TAG, "HSDPIAMFederationImpl : Response body federate : success : ${response.body<ConnectIotHsdpResponse>()}")
                val body: ConnectIotHsdpResponse = response.body()
                onSuccess(user.copy(iamGUID = body.hsdpId))
            } else {
                handleErrorResponse(response.body<HttpResponse>(), "HSDPIAMFederationImpl: federate", onFailure)
            }
        } catch (e: Exception) {
            // This also catches network failures and body-decoding failures from the success
            // branch.
            handleError(e, "HSDPIAMFederationImpl: federate", onFailure)
        }
    }

    private fun introspectUrl(baseUrl: String) = "$baseUrl/authorize/oauth2/introspect"

    /**
     * The values may be null; nulls are dropped when the request headers are built.
     */
    private fun buildHeaders(
        config: AuthConfig
    ) = listOf(
        HttpHeaders.Authorization to config.clientConfig?.clientCredentials?.clientId,
        "api-version" to "4"
    )

    companion object {
        private const val TAG = "KMMDART"
    }
}
