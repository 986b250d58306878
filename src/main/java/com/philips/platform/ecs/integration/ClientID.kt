package com.philips.platform.ecs.integration

/*
 * enum class to hold the clientId types of janrain, oidc, refresh_token
 */
enum class ClientID(val type: String) {
    /**
     * All three constants share one type value, so type alone cannot identify the constant.
     */
    JANRAIN("inApp_client"),
    OIDC("inApp_client"),
    REFRESH_TOKEN("inApp_client")
}
