/*
 * Fetches tokens from ecs.oAuth with a form-encoded POST built from an AuthConfig, then parses the
 * string reply with Gson into ECSOAuthData. The access token and token type are stored in
 * ECSServiceRegistry, where AuthorizedRequest.getAuthorization reads them. Authorized requests
 * therefore carry a token only after this request has succeeded.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import ecs.checkout.AuthConfig
import com.google.gson.Gson
import com.philips.platform.ecs.microService.model.oauth.ECSOAuthData
import app.error.EcsError
import app.error.EcsErrorMapper
import util.ECSServiceRegistry

class OAuthRequest (private val oauthData:AuthConfig, private val ecsCallback:EcsCallback<ECSOAuthData,EcsError>)
    : EcsStringRequest(ecsCallback) {
    override fun getHeaders(): MutableMap<String, String>? {
        val headers:MutableMap<String, String> = super.getHeaders() ?: return null
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        return headers
    }

    override fun getFormBody(): MutableMap<String, String>{
        return HashMap<String, String>().apply {
            put("client_id" , oauthData.clientId.type)
            put("client_secret" , oauthData.clientSecret)
            put("grant_type" , oauthData.grantType.type)
            // The redirectUri value is sent under the form key "token".
            put("token" , oauthData.redirectUri)
        }

    }

    override fun getMethod(): Int {
        return com.android.volley.Request.Method.POST
    }

    override fun getEndpoint(): String {
        return "ecs.oAuth"
    }

    override fun onResponse(response: String?) {
        // Gson returns null for an empty string, so a null response becomes an onFailure call,
        // while malformed JSON throws instead.
        val oAuthData: ECSOAuthData = Gson().fromJson(response ?: "", ECSOAuthData::class.java)
                ?: return ecsCallback.onFailure(EcsErrorMapper().toEcsError(null))
        // The token is stored before the callback runs, so code reacting to onResponse already
        // sees it.
        ECSServiceRegistry.accessToken = oAuthData.accessToken
        ECSServiceRegistry.tokenType = oAuthData.tokenType
        ecsCallback.onResponse(oAuthData)
    }
}
