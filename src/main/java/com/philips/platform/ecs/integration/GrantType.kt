package com.philips.platform.ecs.integration

/*
 * enum class to hold the GrantType types of janrain, oidc, refresh_token
 */
enum class GrantType(val type: String) {
    /**
     * Each type is the lower-case form of the name, e.g. REFRESH_TOKEN gives "refresh_token".
     */
    JANRAIN("janrain"),
    OIDC("oidc"),
    REFRESH_TOKEN("refresh_token")
}
