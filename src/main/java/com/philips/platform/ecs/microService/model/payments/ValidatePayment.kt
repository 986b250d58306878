package com.philips.platform.ecs.microService.model.payments

/**
 * Body of the validate-payment call: {"data": {"attributes": {...}, "type": "..."}}, where the
 * attributes are the payment provider's answer fields as given.
 */
data class ValidatePayment(val data: InputData?) {

    data class InputData(val attributes: Attributes, val type: String)

    /**
     * The answer fields themselves, so they are written as the attributes object.
     */
    class Attributes(input: Map<String, String>) : HashMap<String, String>(input)
}
