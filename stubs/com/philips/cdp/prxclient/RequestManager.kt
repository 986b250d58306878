// Stands in for the product catalogue client: asks the service discovery URL (this machine) with Volley and parses the answer.
package com.philips.cdp.prxclient

import android.net.Uri
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.philips.cdp.prxclient.error.PrxError
import com.philips.cdp.prxclient.request.PrxRequest
import com.philips.cdp.prxclient.response.ResponseListener
import com.philips.platform.appinfra.logging.LoggingInterface
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryInterface
import com.philips.platform.appinfra.servicediscovery.model.ServiceDiscoveryService
import org.json.JSONException
import org.json.JSONObject

class RequestManager {
    private var dependencies: PRXDependencies? = null

    fun init(prxDependencies: PRXDependencies) {
        dependencies = prxDependencies
    }

    fun executeRequest(prxRequest: PrxRequest, listener: ResponseListener?) {
        val appInfra = dependencies?.appInfra
        if (appInfra == null) {
            listener?.onResponseError(error(PrxError.PrxErrorType.INJECTING_FAILURE))
            return
        }
        appInfra.serviceDiscovery.getServicesWithCountryPreference(listOf(prxRequest.serviceId),
            object : ServiceDiscoveryInterface.OnGetServiceUrlMapListener {
                override fun onSuccess(urlMap: Map<String, ServiceDiscoveryService>) {
                    val service = urlMap[prxRequest.serviceId]
                    val serviceUrl = service?.configUrls
                    if (serviceUrl.isNullOrEmpty()) {
                        listener?.onResponseError(error(PrxError.PrxErrorType.NOT_FOUND))
                        return
                    }
                    send(buildUrl(serviceUrl, prxRequest, service.locale), prxRequest, listener)
                }

                override fun onError(error: ServiceDiscoveryInterface.OnErrorListener.ERRORVALUES, message: String?) {
                    listener?.onResponseError(PrxError(message ?: error.name, PrxError.PrxErrorType.UNKNOWN_EXCEPTION.id))
                }
            }, null)
    }

    private fun buildUrl(serviceUrl: String, prxRequest: PrxRequest, locale: String?): String {
        val builder = Uri.parse(serviceUrl).buildUpon()
        prxRequest.getQueryParameters().forEach { (name, value) -> builder.appendQueryParameter(name, value) }
        if (!locale.isNullOrEmpty()) {
            builder.appendQueryParameter("locale", locale)
        }
        return builder.build().toString()
    }

    private fun send(url: String, prxRequest: PrxRequest, listener: ResponseListener?) {
        val appInfra = dependencies?.appInfra ?: return
        log(appInfra.logging, "PRX request $url")
        val request = StringRequest(Request.Method.GET, url, { response ->
            val responseData = try {
                prxRequest.getResponseData(JSONObject(response))
            } catch (e: JSONException) {
                null
            } catch (e: RuntimeException) {
                null
            }
            if (responseData != null) {
                listener?.onResponseSuccess(responseData)
            } else {
                listener?.onResponseError(PrxError("Invalid response", PrxError.PrxErrorType.UNKNOWN_EXCEPTION.id))
            }
        }, { volleyError -> listener?.onResponseError(toPrxError(volleyError)) })
        appInfra.restClient.requestQueue.add(request)
    }

    private fun toPrxError(volleyError: VolleyError): PrxError = when {
        volleyError is NoConnectionError -> error(PrxError.PrxErrorType.NO_INTERNET_CONNECTION)
        volleyError is TimeoutError -> error(PrxError.PrxErrorType.TIME_OUT)
        volleyError.networkResponse != null ->
            PrxError(volleyError.message ?: "HTTP ${volleyError.networkResponse.statusCode}", volleyError.networkResponse.statusCode)
        else -> PrxError(volleyError.message, PrxError.PrxErrorType.UNKNOWN_EXCEPTION.id)
    }

    private fun error(type: PrxError.PrxErrorType) = PrxError(type.description, type.id)

    private fun log(logging: LoggingInterface?, message: String) {
        logging?.log(LoggingInterface.LogLevel.DEBUG, "RequestManager", message)
    }
}
