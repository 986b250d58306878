/*
 * Runs one service request in two asynchronous steps. start looks up the base URL for the
 * request's service ID through service discovery, using the request's country preference. When a
 * URL is found, sendRequest builds a Gson request from the PpcRequest's method, URL, headers, body
 * and retry policy, and adds it to the shared Volley request queue. The PpcRequest decides how
 * success responses and error bodies are parsed, and results are reported through successListener
 * or errorListener.
 */
package ppc.request

import com.android.volley.Response
import com.google.gson.JsonObject
import com.philips.platform.appinfra.logging.LoggingInterface
import com.philips.platform.appinfra.rest.request.GsonCustomRequest
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryInterface.OnErrorListener
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryInterface.OnGetServiceUrlMapListener
import com.philips.platform.appinfra.servicediscovery.model.ServiceDiscoveryService
import com.philips.platform.postpurchasecaresdk.error.PPCError
import com.philips.platform.postpurchasecaresdk.model.response.PPCResponseData
import app.ppc.api.PpcRequest
import app.gartavik.AppInfraHolder

class PpcServiceRequest (private val ppcRequest: PpcRequest,
                         private val successListener: (PPCResponseData) -> Unit,
                         private val errorListener: (PPCError) -> Unit) {
    /**
     * The logger may be null, and every log call here uses a safe call.
     */
    private val logger = AppInfraHolder.instance.getLogging()
    private val tag: String = PpcServiceRequest::class.java.simpleName

    private fun fetchServiceUrlFromSd(ppcRequest: PpcRequest) {
        logger?.log(LoggingInterface.LogLevel.DEBUG, tag, "fetchServiceUrlFromSD called for Service ID : ${ppcRequest.getServiceId()} ")
        val serviceIdList: ArrayList<String> = ArrayList()
        serviceIdList.add(ppcRequest.getServiceId())
        val customOnGetServiceUrlList: OnGetServiceUrlMapListener =  object : OnGetServiceUrlMapListener {
            override fun onSuccess(urlMap: Map<String, ServiceDiscoveryService>) {
                // This is null when the map has no entry for the ID, and the blank check below
                // reports that case as error 3005.
                val serviceUrl = urlMap[ppcRequest.getServiceId()]?.configUrls
                AppInfraHolder.instance
                    .appName = urlMap[ppcRequest.getServiceId()]?.locale.toString()
                logger?.log(LoggingInterface.LogLevel.DEBUG, tag, "Url downloaded : $serviceUrl ")
                if (serviceUrl.isNullOrBlank()) {
                    errorListener(PPCError(3005, "Service url fetched from service discovery is empty"))
                } else {
                    sendRequest(serviceUrl)
                }
            }

            override fun onError(error: OnErrorListener.ERRORVALUES, message: String) {
                logger?.log(LoggingInterface.LogLevel.DEBUG, tag, "Url download failed : error - $message ")
                // The error text is the enum name, with " : " and the message appended when the
                // message is not blank.
                var errMsg: String = error.name
                if (message.isNotBlank()) errMsg += " : $message"
                errorListener(PPCError(3006, "Service url download from service discovery is failed", errMsg))
            }
        }

        // Results arrive later through the listener above. If appInfra or its serviceDiscovery is
        // null, no lookup is made and neither listener is called.
        AppInfraHolder.instance.appInfra?.serviceDiscovery?.getServicesWithCountryPreference(serviceIdList, customOnGetServiceUrlList,
            ppcRequest.getCountryCode())
    }

    private fun createErrorListener(): Response.ErrorListener {
        return Response.ErrorListener { error ->
            // Without a response body the error class name is reported instead
            val errorData = error?.networkResponse?.data ?: error.javaClass.simpleName.toByteArray()
            // Kotlin decodes these bytes as UTF-8.
            val errorResponse = String(errorData)
            val errorCode = error?.networkResponse?.statusCode
            val errorMessage = error?.message
            logger?.log(LoggingInterface.LogLevel.DEBUG, tag, "request failed with error code : $errorCode and  message : $errorMessage")
            logger?.log(LoggingInterface.LogLevel.DEBUG, tag, "request failed with error code :$errorResponse")

            // The PpcRequest converts the raw body text, or the error class name when there is no
            // body, into the PPCError passed on.
            val ppcError = ppcRequest.toPpcError(errorResponse)!!
            errorListener(ppcError)
        }
    }

    private fun createSuccessListener(): Response.Listener<JsonObject> {
        return Response.Listener<JsonObject> { jsonObject ->
            logger?.log(LoggingInterface.LogLevel.DEBUG, tag, "success response received $jsonObject")
            if (jsonObject.isJsonNull) {
                errorListener(PPCError(3001, "API response contains empty data"))
            }
            // An exception from parseResponse, a null result hitting the !!, or an exception
            // thrown inside successListener is caught and reported as error 3000.
            try {
                val response = ppcRequest.parseResponse(jsonObject)!!
                successListener(response)
            } catch (e: Exception) {
                errorListener(PPCError(3000, "Error in parsing of response data"))
            }
        }
    }

    /**
     * Can be called directly with a known base URL, which skips discovery; ppcRequest.buildUrl
     * turns it into the full request URL. If appInfra, its rest client or its request queue is
     * null, the request is built but never queued, and no listener fires.
     */
    fun sendRequest(baseUrl: String) {
        val restClient =  AppInfraHolder.instance.appInfra?.restClient

            // New listener instances are created for each request, and the response body is parsed
            // into a Gson JsonObject before the success listener sees it.
            val request = GsonCustomRequest(
                ppcRequest.getMethod(), ppcRequest.buildUrl(baseUrl),
                JsonObject::class.java, createSuccessListener(), createErrorListener(),
                ppcRequest.getHeaders(), ppcRequest.getBody(),
                null, ppcRequest.getRetryPolicy()
            )

        restClient?.requestQueue?.add(request)
    }

    /**
     * Each call starts a fresh discovery lookup and, when that succeeds, a fresh network request.
     */
    fun start() {
        fetchServiceUrlFromSd(ppcRequest)
    }
}
