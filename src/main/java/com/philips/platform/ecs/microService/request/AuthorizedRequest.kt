/*
 * Adds an Authorization header to the headers JsonRequestBase supplies. The header is built from
 * the token type and access token that ECSServiceRegistry holds, so subclasses get it just by
 * calling super.getHeaders().
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import app.error.EcsError
import util.ECSServiceRegistry

abstract class AuthorizedRequest(ecsErrorCallback: EcsCallback<*, EcsError>?, ecsErrorsCallback :EcsCallback<*,List<EcsError>>? = null) : JsonRequestBase(ecsErrorCallback, ecsErrorsCallback) {

    override fun getHeaders(): MutableMap<String, String>? {
        val headers:MutableMap<String, String>? = super.getHeaders()
        // With no access token the parent headers are returned unchanged, and a null header map
        // also passes through, because put is reached only via a safe call.
        val authorization = getAuthorization() ?: return headers
        headers?.put("Authorization" , authorization)
        return headers
    }

    open fun getAuthorization(): String? {
        if(ECSServiceRegistry.accessToken != null) {
            val access_token = ECSServiceRegistry.accessToken ?: ""
            val token_type = ECSServiceRegistry.tokenType ?: ""
            // For example, token type Bearer and token abc give "Bearer abc". A missing token type
            // still leaves a leading space before the token.
            return "$token_type $access_token"
        }
        return null
    }
}
