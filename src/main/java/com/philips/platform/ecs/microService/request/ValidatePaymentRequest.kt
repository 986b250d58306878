/*
 * Posts the caller's key-value map to ecs.validatePayment as JSON with the authorized headers,
 * wrapped as ValidatePayment attributes of type "commerceValidatePayment". The reply is turned
 * into ECSOrderDetail. Unlike the order and address requests, it reports a single error and sends
 * no cart id.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import com.google.gson.Gson
import com.philips.platform.ecs.microService.model.payments.ECSOrderDetail
import com.philips.platform.ecs.microService.model.payments.ValidatePayment
import app.error.EcsError
import app.error.EcsErrorMapper
import org.json.JSONObject
import util.EcsJsonUtils

class ValidatePaymentRequest(private val ecsValidatePaymentInput: HashMap<String, String>,
                             private val ecsCallback: EcsCallback<ECSOrderDetail, EcsError>) : AuthorizedRequest(ecsCallback) {

    override fun getBody(): MutableMap<String, String>{
        val data: ValidatePayment.InputData? = ValidatePayment.InputData(ValidatePayment.Attributes(ecsValidatePaymentInput), "commerceValidatePayment")
        // The Gson round trip flattens the nested model into a map used as the body.
        return Gson().fromJson(Gson().toJson(ValidatePayment(data)), ValidatePaymentTypeToken().type)
    }

    override fun getHeaders(): MutableMap<String, String>? {
        val headers: MutableMap<String, String> = super.getHeaders() ?: return null
        headers["Content-Type"] = "application/json"
        return headers
    }

    override fun getMethod(): Int {
        return com.android.volley.Request.Method.POST
    }

    override fun getEndpoint(): String {
        return "ecs.validatePayment"
    }

    override fun onResponse(response: JSONObject?) {
        val orderDetail: ECSOrderDetail? = response?.let { EcsJsonUtils.fromJson(it, ECSOrderDetail::class.java) }
        if (orderDetail != null) {
            ecsCallback.onResponse(orderDetail)
        } else {
            // A null response, or one that EcsJsonUtils maps to null, is reported as a single
            // error mapped from null.
            ecsCallback.onFailure(EcsErrorMapper().toEcsError(null))
        }
    }

}
