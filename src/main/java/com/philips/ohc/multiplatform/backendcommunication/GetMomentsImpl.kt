/*
 * Sends one GET for the request's moment type and reports through the callbacks: a 200 response is
 * decoded into a MomentResponse for onSuccess, any other status goes through handleErrorResponse,
 * and an exception goes through handleException.
 */
package com.philips.ohc.multiplatform.backendcommunication

import api.account.RequestSender
import app.model.AuthError
import app.model.MomentRequest
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import logging.AppLogger
import responsemodels.MomentResponse

/**
 * Downloads the user's moments of the request's type from the data backend at the request's base
 * URL, with the headers the app's own moment requests send.
 */
class GetMomentsImpl(private val httpClient: HttpClient) : BaseApiImpl(), RequestSender {

    override suspend fun sendRequest(
        request: MomentRequest,
        onSuccess: (MomentResponse) -> Unit,
        onFailure: (AuthError) -> Unit,
    ) {
        try {
            val response = httpClient.get(momentsUrl(request.baseUrl)) {
                headers {
                    // Headers whose value is null, such as a missing sub, are left out rather than
                    // sent empty.
                    buildHeaders(request).forEach { (key, value) -> if (value != null) append(key, value) }
                }
                parameter("type", request.type)
            }
            // Only exactly 200 counts as success; 204 or any other 2xx takes the error path.
            if (response.status == HttpStatusCode.OK) {
                AppLogger.log(TAG, "GetMomentsImpl : Response body sendRequest : success ${request.type}")
                // Decoding happens inside the try, so an undecodable body, or an exception thrown
                // by onSuccess itself, is caught below and reported through onFailure.
                onSuccess(response.body<MomentResponse>())
            } else {
                handleErrorResponse(response, "GetMomentsImpl: sendRequest", onFailure)
            }
        } catch (e: Exception) {
            handleException(e, "GetMomentsImpl: sendRequest", onFailure)
        }
    }

    /**
     * The base URL is joined as given, with no slash handling.
     */
    private fun momentsUrl(baseUrl: String) = "$baseUrl/api/users/moments"

    private fun buildHeaders(request: MomentRequest): List<Pair<String, String?>> = listOf(
        HttpHeaders.ContentType to "application/json",
        HttpHeaders.Authorization to "bearer ${request.accessToken}",
        "subjectId" to request.sub,
        "api-version" to "18"
    )

    companion object {
        private const val TAG = "KMMDART"
    }
}
