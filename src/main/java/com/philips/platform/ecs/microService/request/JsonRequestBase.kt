/*
 * Turns what a subclass describes (method, URL, body, headers, form body and token provider) into
 * an app-infra JsonObjectRequest with the shared retry policy, then queues it. The object itself
 * is passed as both listeners, so JSON replies reach the subclass's onResponse.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import com.android.volley.Response
import com.philips.platform.appinfra.rest.request.JsonObjectRequest
import app.error.EcsError
import org.json.JSONObject
import util.ECSServiceRegistry

abstract class JsonRequestBase(ecsErrorCallback: EcsCallback<*, EcsError>?,
                               ecsErrorsCallback: EcsCallback<*, List<EcsError>>? = null):
        BaseEcsRequest(ecsErrorCallback, ecsErrorsCallback), Response.Listener<JSONObject> {

    private fun buildRequest(): JsonObjectRequest {
        val req = JsonObjectRequest(
                getMethod(),
                getUrl(),
                toJsonObject(getBody()),
                this,
                this,
                getHeaders(),
                getFormBody(),
                getTokenProvider())
        req.setRetryPolicy(ECSServiceRegistry.retryPolicy)
        return req
    }

    /**
     * If appInfra, its rest client or its queue is null, nothing is sent and no callback fires.
     */
    override fun execute() {
        ECSServiceRegistry
                .appInfra
                ?.restClient
                ?.requestQueue
                ?.add(buildRequest())
    }
}
