package com.philips.platform.ecs.microService.model.config

/**
 * The shop's configuration for the user's country, as service discovery gives it: the commerce
 * base URL and site id; a country without them has no shop.
 */
data class ECSConfig(
    val locale: String? = null,
    val baseUrl: String? = null,
    val siteId: String? = null,
) {
    /** Only a country with a Hybris site takes cart and order calls. */
    val isHybris: Boolean
        get() = !siteId.isNullOrEmpty()
}
