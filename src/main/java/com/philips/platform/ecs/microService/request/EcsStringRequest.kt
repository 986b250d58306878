/*
 * Sends requests whose reply is a plain string through the app's shared request queue.
 * buildRequest assembles a StringRequest from the subclass's method, URL, headers, body params and
 * token provider, and passes this object in both listener slots. It then applies the registry's
 * retry policy. execute builds the request and enqueues it.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import util.ECSServiceRegistry
import app.error.EcsError
import com.android.volley.Response
import com.philips.platform.appinfra.rest.request.StringRequest

/**
 * Base for requests whose response is delivered as a plain string.
 */
abstract class EcsStringRequest(
    ecsErrorCallback: EcsCallback<*, EcsError>,
    ecsErrorsCallback: EcsCallback<*, List<EcsError>>? = null,
) : BaseEcsRequest(ecsErrorCallback, ecsErrorsCallback),
    Response.Listener<String> {

    private fun buildRequest(): StringRequest {
        val request = StringRequest(
            getRequestMethod(),
            getUrl(),
            this,
            this,
            getHeaders(),
            getBodyParams(),
            getTokenProvider()
        )

        val retryPolicy = ECSServiceRegistry.getRetryPolicy()

        request.setRetryPolicy(retryPolicy)
        return request
    }

    override fun execute() {
        // If the app infrastructure, its rest client or the queue is null, nothing is sent and no
        // callback fires.
        ECSServiceRegistry.getAppInfra()
            ?.restClient
            ?.requestQueue
            ?.add(buildRequest())
    }
}
