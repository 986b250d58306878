/*
 * Posts an email and a product ctn to ecs.notifyMe without an Authorization header and reports the
 * reply's success flag as a Boolean.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import app.error.EcsError
import org.json.JSONException
import org.json.JSONObject

class NotifyMeRequest(private val email: String, private val ctn: String, private val ecsCallback:EcsCallback<Boolean, EcsError>) :
            JsonRequestBase(ecsCallback) {
    override fun getBody(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put("email" , email)
            put("productId", ctn)
        }
    }

    override fun getMethod(): Int {
        return com.android.volley.Request.Method.POST
    }

    override fun getEndpoint(): String {
        return "ecs.notifyMe"
    }

    override fun onResponse(response: JSONObject?) {

        try {
            // A null response gives false. A missing or non-boolean success field throws
            // JSONException, which is also reported as false, so this method itself never calls
            // onFailure.
            val success: Boolean = response?.getBoolean("success") ?: false
            ecsCallback.onResponse(success)
        } catch (e: JSONException) {
            ecsCallback.onResponse(false)
        }

    }
}
