package com.philips.ohc.multiplatform.backendcommunication

import app.model.AuthError
import app.model.User
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import logging.AppLogger

private const val TAG = "KMMDART"

/**
 * Turns an unsuccessful response into an AuthError with its status code and body, logged under
 * the caller's description.
 */
suspend fun HttpResponse.handleResponse(message: String, onFailure: (AuthError) -> Unit) {
    val body = try {
        bodyAsText()
    } catch (e: Exception) {
        ""
    }
    AppLogger.log(TAG, "$message : error ${status.value} $body")
    onFailure(AuthError(status.value, body.ifEmpty { status.description }))
}

/**
 * Turns a failed request (no connection, undecodable body) into an AuthError.
 */
fun Exception.handleError(message: String, onFailure: (AuthError) -> Unit) {
    AppLogger.log(TAG, "$message : exception ${this.message}")
    onFailure(AuthError.defaultError().copy(message = this.message ?: AuthError.defaultError().message))
}

fun Exception.handleException(message: String, onFailure: (AuthError) -> Unit) = handleError(message, onFailure)

/**
 * The error of a product call made without backend configuration.
 */
fun AuthError.Companion.missingConfiguration(): AuthError = missingConfig()

/**
 * The error of removing a product the user has no relationship for.
 */
fun AuthError.Companion.missingRelationship(): AuthError = defaultError().copy(message = "The product is not registered")

/**
 * The identity-provider token the app signed in with, which the token exchange sends.
 */
val User.appIdpToken: String?
    get() = idpAccessToken

/**
 * What a user moving to another identity provider carries; the user model holds no such data, so
 * every user is handled as not migrating.
 */
val User.migrationInfo: String?
    get() = null

/**
 * Base of the backend calls: the mapping of failed responses and of exceptions onto the AuthError
 * the callers receive.
 */
abstract class BaseApiImpl {

    suspend fun handleErrorResponse(response: HttpResponse, message: String, onFailure: (AuthError) -> Unit) =
        response.handleResponse(message, onFailure)

    suspend fun handleResponse(response: HttpResponse, message: String, onFailure: (AuthError) -> Unit) =
        response.handleResponse(message, onFailure)

    fun handleError(exception: Exception, message: String, onFailure: (AuthError) -> Unit) =
        exception.handleError(message, onFailure)

    fun handleException(exception: Exception, message: String, onFailure: (AuthError) -> Unit) =
        exception.handleError(message, onFailure)
}
