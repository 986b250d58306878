/*
 * Gson type token for HashMap<String, Any>, read by ValidatePaymentRequest.getBody.
 */
package com.philips.platform.ecs.microService.request

import com.google.gson.reflect.TypeToken

class ValidatePaymentTypeToken : TypeToken<HashMap<String, Any>>() {
}
