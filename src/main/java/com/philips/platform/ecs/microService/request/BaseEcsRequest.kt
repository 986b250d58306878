package com.philips.platform.ecs.microService.request

import app.error.EcsError
import app.error.EcsErrorMapper
import callback.EcsCallback
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.philips.platform.appinfra.rest.TokenProviderInterface
import org.json.JSONObject
import util.ECSServiceRegistry
import util.EcsJsonUtils

/**
 * What every shop-service request shares: the service it calls (getEndpoint, a service discovery
 * id), method, URL, parameters, headers and body, and the mapping of a Volley error onto the
 * request's callback, a single error or a list of them.
 */
abstract class BaseEcsRequest(
    private val ecsErrorCallback: EcsCallback<*, EcsError>?,
    private val ecsErrorsCallback: EcsCallback<*, List<EcsError>>? = null,
) : Response.ErrorListener {

    abstract fun getEndpoint(): String

    abstract fun execute()

    open fun getMethod(): Int = Request.Method.GET

    fun getRequestMethod(): Int = getMethod()

    /**
     * The URL service discovery gave for getEndpoint(), or an empty string when it has not
     * answered.
     */
    open fun getServiceUrl(): String = ECSServiceRegistry.serviceUrls[getEndpoint()] ?: ""

    /**
     * The service URL with its placeholders filled from getParams().
     */
    open fun getUrl(): String = EcsJsonUtils.buildUrl(getServiceUrl(), getParams())

    /**
     * Site, locale, language and country, each only when set.
     */
    open fun getParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        ECSServiceRegistry.site.siteId?.let { params["siteId"] = it }
        ECSServiceRegistry.locale?.let { locale ->
            params["locale"] = locale
            params["language"] = locale.substringBefore('_')
            params["country"] = locale.substringAfter('_', "")
        }
        return params
    }

    open fun getHeaders(): MutableMap<String, String>? {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        ECSServiceRegistry.apiKey?.let { headers["Api-Key"] = it }
        return headers
    }

    /**
     * The JSON body; null sends none.
     */
    open fun getBody(): MutableMap<String, String>? = null

    /**
     * Form fields sent url-encoded; null sends none.
     */
    open fun getFormBody(): MutableMap<String, String>? = null

    fun getBodyParams(): MutableMap<String, String>? = getFormBody()

    open fun getTokenProvider(): TokenProviderInterface? = null

    fun getCartIdKey(): String = "cartId"

    /**
     * The signed-in user's cart.
     */
    fun getCartId(): String = "current"

    fun toJsonObject(body: Map<String, String>?): JSONObject? = body?.let { JSONObject(it) }

    /**
     * A null error (a body that did not parse) reports the default error.
     */
    override fun onErrorResponse(error: VolleyError?) {
        ecsErrorCallback?.onFailure(EcsErrorMapper().toEcsError(error))
        ecsErrorsCallback?.onFailure(EcsErrorMapper().toEcsErrors(error))
    }
}
