/*
 * Base class for checkout authentication settings: subclasses supply the redirect URI and grant
 * type, while the client id and secret have defaults that can be overridden.
 */
package ecs.checkout

import com.philips.platform.appinfra.appidentity.AppIdentityInterface
import com.philips.platform.ecs.integration.ClientID
import com.philips.platform.ecs.integration.GrantType
import util.ECSServiceRegistry

abstract class AuthConfig {

    abstract val redirectUri: String

    abstract val grantType: GrantType

    open val clientId: ClientID
        get() = ClientID.JANRAIN

    /**
     * Recomputed on every read: PRODUCTION gives the production string, ACCEPTANCE or STAGING the
     * acceptance string, and anything else gives the default. A null appInfra or appIdentity
     * yields null and so also gives the default, as does an IllegalArgumentException.
     */
    open val clientSecret: String
        get() = try {
            when {
                ECSServiceRegistry.appInfra?.appIdentity?.appState == AppIdentityInterface.AppState.PRODUCTION -> {
                    "<PROD_CLIENT_SECRET>"
                }
                ECSServiceRegistry.appInfra?.appIdentity?.appState == AppIdentityInterface.AppState.ACCEPTANCE
                        || ECSServiceRegistry.appInfra?.appIdentity?.appState == AppIdentityInterface.AppState.STAGING -> {
                    "<ACC_CLIENT_SECRET>"
                }
                else -> {
                    "<CLIENT_SECRET>"
                }
            }
        } catch (e: IllegalArgumentException) {
            e.message
            "<CLIENT_SECRET>"
        }

    companion object
}
