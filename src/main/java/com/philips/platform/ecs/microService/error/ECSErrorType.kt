package com.philips.platform.ecs.microService.error

/**
 * The errors of the shop service, each with the message and code handed to the app. The names of
 * the ECSPIL_ entries follow the server's error code and parameter, so a server error is looked up
 * by name ("ECSPIL_" + code + "_" + parameter, or "ECSPIL_" + code alone).
 */
enum class ECSErrorType(val errorMessage: String, val errorCode: Int) {
    ECSsomethingWentWrong("Something went wrong", 5999),
    ECSNoConnection("No internet connection", 5001),
    ECSTimeoutError("The request timed out", 5002),
    ECSOAuthNotCalled("Authentication has not been done", 5003),
    ECSOAuthDetailError("Authentication details are missing", 5004),
    ECSLocaleNotFound("The locale is not set", 5005),
    ECSPIL_MISSING_PARAMETER_siteId("The site id is missing", 5010),
    ECSPIL_MISSING_API_KEY("The API key is missing", 5011),
    ECSPIL_invalid_request("Invalid request", 5012),
    ECSPIL_NOT_FOUND_productId("The product was not found", 5013),
    ECSPIL_NOT_FOUND_orderId("The order was not found", 5014),
    ECSPIL_INVALID_QUANTITY("Invalid quantity", 5015),
    ECSPIL_NEGATIVE_QUANTITY("The quantity cannot be negative", 5016),
    ECSPIL_NOT_ACCEPTABLE_deliveryMode("The delivery mode is not acceptable", 5017),
    ECSPIL_INVALID_PRODUCT_SEARCH_LIMIT("Invalid product search limit", 5018),
    ECSPIL_INVALID_PARAMETER_VALUE_query("Invalid search query", 5019),
    ECSPIL_INVALID_PARAMETER_VALUE_Email("Invalid email address", 5020),
    ECSPIL_BAD_REQUEST_voucherId("Invalid voucher", 5021),
    ECSPIL_BAD_REQUEST_paymentMethod("Invalid payment method", 5022),
    ECSPIL_BAD_REQUEST_billingAddress("Invalid billing address", 5023),
    ECSPIL_BAD_REQUEST_Invalid_redirectionURL("Invalid redirection URL", 5024),
}
