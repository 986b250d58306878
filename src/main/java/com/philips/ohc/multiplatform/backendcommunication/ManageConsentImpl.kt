/*
 * Records a user's coaching consent on a backend by posting a JSON Consent resource, and reports
 * the outcome through callbacks. signIn and signOut differ only in the status string they pass to
 * updateConsent. updateConsent checks the configuration, builds the URL, headers and body, sends
 * the POST and maps the reply. A 200 or 201 reply returns the user holding a single consent entry.
 * Any other status, or a thrown exception, goes to the inherited error helpers with onFailure. No
 * state is kept between calls apart from the injected HttpClient.
 */
package com.philips.ohc.multiplatform.backendcommunication

import api.account.UserRegistrar
import com.philips.ohc.multiplatform.data.ConsentStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import logging.AppLogger
import app.model.AuthConfig
import app.model.AuthError
import app.model.ConsentResult
import app.model.User

class ManageConsentImpl(
    private val httpClient: HttpClient
) : BaseApiImpl(), UserRegistrar {
    companion object {}

    /**
     * Each pair is appended in list order to the request by updateConsent. The bearer token and
     * subjectId come from the user, and the last header comes from the optional app info.
     */
    private fun buildHeaders(user: User, config: AuthConfig): List<Pair<String, String>> =
        listOf(
            "api-version" to "3",
            HttpHeaders.Authorization to "Bearer ${user.idpAccessToken}",
            HttpHeaders.ContentType to "application/json",
            "subjectId" to user.idpGUID.toString(),
            "applicationName" to "Zalvoria",
            "propositionName" to "ZalvoriaProp",
            "zalvoria" to config.clientConfig?.appInfo?.zalvoriaHeader.toString()

        )

    private fun buildConsentUrl(baseUrl: String): String =
        "$baseUrl/consent"

    private suspend fun updateConsent(
        user: User,
        config: AuthConfig,
        status: String,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        val tag = "KMMDART"
        val clientConfig = config.clientConfig
        val endpoint = clientConfig?.endpoint
        val baseUrl = endpoint?.baseUrl

        // A missing client config, endpoint or base URL fails at once through onFailure with the
        // default error, and no request is sent.
        if (clientConfig == null || endpoint == null || baseUrl == null) {
            onFailure(AuthError.defaultError())
            return
        }

        try {
            val response = httpClient.post {
                url(buildConsentUrl(baseUrl))

                headers {
                    buildHeaders(user, config).forEach { (key, value) -> append(key, value) }
                }

                val guid = user.idpGUID
                // The JSON body is built only when idpGUID is non-null. Otherwise requestBody
                // stays null and that null is what setBody receives.
                val requestBody: String? = guid?.let {
                    buildJsonObject {
                        put("resourceType", JsonPrimitive("Consent"))
                        put("language", JsonPrimitive(config.clientConfig?.appInfo?.language))
                        put("status", JsonPrimitive(status))
                        put("subject", JsonPrimitive(guid))
                        put("policyRule", JsonPrimitive("urn:com.philips.consent:coaching/IN/1/ZalvoriaProp/Zalvoria"))
                    }.toString()
                }

                setBody(requestBody)

                AppLogger.log(tag, "ManageConsentImpl : request body updateConsent ${this.body}")
            }

            val statusCode = response.status

            // Only 200 and 201 count as success. Every other status is passed with the response to
            // handleErrorResponse.
            if (statusCode == HttpStatusCode.OK || statusCode == HttpStatusCode.Created) {
                AppLogger.log(tag, "ManageConsentImpl : Response body updateConsent: success : ${response.body<HttpResponse>()}")
                // The copy replaces the whole consents list rather than adding to it. For example,
                // status "active" yields a Coaching entry ACCEPTED, while "rejected" or any other
                // string yields REJECTED.
                val updatedUser = user.copy(
                    consents = listOf(
                        ConsentResult(
                            consent = "Coaching",
                            status = when (status) {
                                "active" -> ConsentStatus.ACCEPTED
                                else -> ConsentStatus.REJECTED
                            }
                        )
                    )
                )
                onSuccess(updatedUser)
            } else {
                handleErrorResponse(response.body<HttpResponse>(), "ManageConsentImpl: updateConsent", onFailure)
            }

        } catch (e: Exception) {
            // Exceptions thrown while sending or reading the response end here, so the caller
            // hears about them only through onFailure.
            handleException(e, "ManageConsentImpl: updateConsent", onFailure)
        }
    }

    /**
     * Signing in means granting consent: the status "active" maps to ACCEPTED on success.
     */
    override suspend fun signIn(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        updateConsent(
            user = user,
            config = config,
            status = "active",
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * Signing out means withdrawing consent: the status "rejected" maps to REJECTED on success.
     */
    override suspend fun signOut(
        user: User,
        config: AuthConfig,
        onSuccess: (User) -> Unit,
        onFailure: (AuthError) -> Unit
    ) {
        updateConsent(
            user = user,
            config = config,
            status = "rejected",
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

}
