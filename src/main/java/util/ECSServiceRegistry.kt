package util

import com.android.volley.DefaultRetryPolicy
import com.android.volley.RetryPolicy
import com.philips.platform.appinfra.AppInfraInterface
import com.philips.platform.appinfra.logging.LoggingInterface
import ecs.checkout.AuthConfig

/**
 * The shop service's shared setup, read by every request: app infra, locale, site, API key, the
 * OAuth token, and the service URLs that service discovery gave. Nothing is set until the shop is
 * set up; the requests and checks handle each missing value.
 */
object ECSServiceRegistry {

    @JvmField
    var appInfra: AppInfraInterface? = null

    /** Locale such as "en_US"; null until the shop is set up for a country. */
    @JvmField
    var locale: String? = null

    var apiKey: String? = null

    var baseUrl: String? = null

    val site = Site()

    var oauthConfig: AuthConfig? = null

    var oauthToken: String? = null

    /** Stored by OAuthRequest; AuthorizedRequest builds the Authorization header from them. */
    var accessToken: String? = null

    var tokenType: String? = null

    /** Service id (such as "ecs.fetchAddress") to the URL service discovery gave for it. */
    val serviceUrls: MutableMap<String, String> = HashMap()

    @JvmField
    var retryPolicy: RetryPolicy = DefaultRetryPolicy(
        30000,
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
    )

    fun getAppInfra(): AppInfraInterface? = appInfra

    fun getLocale(): String? = locale

    fun getRetryPolicy(): RetryPolicy = retryPolicy

    fun getLoggingInterface(): LoggingInterface? = appInfra?.logging

    fun logger(): LoggingInterface? = getLoggingInterface()

    /**
     * The commerce site; only a Hybris site, one with a site id, takes cart and order calls.
     */
    class Site {
        var siteId: String? = null

        fun isHybris(): Boolean = !siteId.isNullOrEmpty()
    }
}
