// Stands in for the shop library's sign-in to the shop service: trades the signed-in user's access
// token for the shop service's own token with the project's OAuth request, once, before the calls
// that need it (cart, order, order history).
package com.philips.platform.mec.integration

import app.ecs.api.InputValidator
import app.error.EcsError
import callback.EcsCallback
import com.philips.platform.ecs.integration.GrantType
import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.ecs.microService.model.oauth.ECSOAuthData
import com.philips.platform.ecs.microService.request.OAuthRequest
import com.philips.platform.mec.utils.MECDataHolder
import ecs.checkout.AuthConfig
import util.ECSServiceRegistry

object MECShopSession {

    private const val ACCESS_TOKEN = "access_token"

    /** Runs onReady once the shop service knows the user; a refusal or failure goes to onError. */
    fun signIn(onReady: () -> Unit, onRefused: (ECSException) -> Unit, onError: (EcsError) -> Unit) {
        if (ECSServiceRegistry.oauthToken != null) return onReady()
        val userToken = try {
            MECDataHolder.userDataInterface.getUserDetails(arrayListOf(ACCESS_TOKEN))[ACCESS_TOKEN]?.toString()
        } catch (e: Exception) {
            null
        } ?: ""
        val config = object : AuthConfig() {
            override val redirectUri = userToken
            override val grantType = GrantType.OIDC
        }
        InputValidator().checkOAuthData(config)?.let { return onRefused(it) }
        OAuthRequest(config, object : EcsCallback<ECSOAuthData, EcsError> {
            override fun onResponse(result: ECSOAuthData) {
                ECSServiceRegistry.oauthConfig = config
                ECSServiceRegistry.oauthToken = result.accessToken
                onReady()
            }

            override fun handleError(error: EcsError) = onError(error)
        }).execute()
    }
}
