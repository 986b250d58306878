/*
 * Open subclass of the auth client error that exposes a nullable error code.
 */
package com.philips.platform.authsatk.client

internal open class AuthClientServiceException : AuthClientException() {
    val errorCode: String? = null
    private val statusCode: Int = 0
}
