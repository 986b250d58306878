/*
 * Exchanges a user's identity-provider token for backend tokens. It posts JSON to the configured
 * base URL and reports the result through success or failure callbacks. updateUser takes headers
 * from buildHeaders, sends to the path built by getTokenExchangeUrl, and uses an IAMModel as the
 * body. On status 200 or 201 it parses an IamTokenResponse and copies one token into a copy of the
 * user. Other statuses and thrown exceptions go to the inherited error handlers.
 */
package com.philips.ohc.multiplatform.backendcommunication

import api.account.UserUpdater
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import logging.AppLogger
import app.model.AuthConfig
import app.model.AuthError
import app.model.User
import app.backend.models.IAMModel
import responsemodels.ErrorResponse
import responsemodels.IamTokenResponse

class PHAuthorizationImpl(private var client: HttpClient) : BaseApiImpl(), UserUpdater {
    companion object {}

    override suspend fun updateUser(
        user: User,
        authConfig: AuthConfig,
        authSuccess: (User) -> Unit,
        authFailure: (AuthError) -> Unit,
    ) {
        val fetchConfigLogTag = "KMMDART"
        val billingEndpointUrl = authConfig.clientConfig?.endpoint?.baseUrl
        if (billingEndpointUrl != null) {
            try {
                val dataResponse = client.preparePost(getTokenExchangeUrl(billingEndpointUrl)) {
                    headers {
                        // Headers with a null value, such as a missing authorization header, are
                        // left out rather than sent.
                        buildHeaders(authConfig).forEach {
                            if (it.second != null) {
                                append(it.first, it.second!!)
                            }
                        }
                    }
                    // The IAMModel is built only when the token, client id and redirect URI are
                    // all present. Its code flag is true when the user has migration info.
                    val idpAccessToken = user.appIdpToken
                    var iamModel: IAMModel? = null
                    if (idpAccessToken != null) {
                        // clientConfig!! cannot fail here, because a non-null base URL was already
                        // read through it.
                        val clientId = authConfig.clientConfig!!.credentials.clientId
                        if (clientId != null) {
                            val redirectUri = authConfig.clientConfig!!.endpoint.redirectUri
                            if (redirectUri != null) {
                                iamModel = IAMModel(
                                    idToken = idpAccessToken,
                                    provider = clientId,
                                    redirectUri = redirectUri,
                                    code = user.migrationInfo != null
                                )
                            }
                        }
                    }
                    // A missing token or client setting sends an empty body
                    setBody(iamModel)
                    AppLogger.log("KMMDART", "PHAuthorizationImpl : request body authorize")
                }.execute()

                // Only 200 OK and 201 Created count as success; any other status goes to
                // handleErrorResponse.
                if (dataResponse.status == HttpStatusCode.Companion.OK || dataResponse.status == HttpStatusCode.Companion.Created) {
                    AppLogger.log(
                        fetchConfigLogTag,
                        "PHAuthorizationImpl : Response body authorize : success }"
                    )
                    val iamResponse = dataResponse.body<IamTokenResponse>()
                    AppLogger.log(
                        fetchConfigLogTag,
                        "PHAuthorizationImpl : Response body : success"
                    )
                    // Without migration info the user gets the IAM access token. With migration
                    // info, the IDP access token is replaced instead, which matches the code flag
                    // sent in the request body.
                    if (user.migrationInfo == null) {
                        authSuccess(user.copy(iamAccessToken = iamResponse.iamAccessToken))
                    } else {
                        authSuccess(user.copy(idpAccessToken = iamResponse.idpAccessToken))
                    }
                } else {
                    // The error body is also parsed as an ErrorResponse and inserted into the
                    // message string passed with authFailure.
                    handleErrorResponse(
                        dataResponse.body<HttpResponse>(),
                        " ${dataResponse.body<ErrorResponse>()} PHAuthorizationImpl: authorize ",
                        authFailure
                    )
                }

            } catch (exception: Exception) {
                // Exceptions thrown while sending the request or parsing the response end up here,
                // so authFailure is called instead of the exception spreading to the caller.
                handleException(exception, "PHAuthorizationImpl: authorize", authFailure)
            }
        } else {
            // Without a base URL no request is sent, and the failure callback receives the default
            // error.
            authFailure(AuthError.defaultError())
        }
    }

    /**
     * The Authorization value is null when the credentials or their header are missing; updateUser
     * skips such pairs.
     */
    private fun buildHeaders(authConfig: AuthConfig): List<Pair<String, String?>> {
        return listOf(
            HttpHeaders.ContentType to "application/json",
            HttpHeaders.Authorization to authConfig.clientConfig?.credentials?.authorizationHeader,
            "api-version" to "1"
        )
    }

    /**
     * Appends the fixed token-exchange path to the base URL, with a slash between them.
     */
    private fun getTokenExchangeUrl(baseUrl: String): String {
        return "$baseUrl/authorize/oidc/token_exchange"
    }

}
