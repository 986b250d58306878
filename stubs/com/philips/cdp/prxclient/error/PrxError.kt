// Stands in for the product catalogue client's error: description and status code.
package com.philips.cdp.prxclient.error

class PrxError(val description: String?, val statusCode: Int) {

    enum class PrxErrorType(val id: Int, val description: String) {
        NO_INTERNET_CONNECTION(9, "No internet connection"),
        TIME_OUT(504, "Request timed out"),
        NOT_FOUND(404, "Not found"),
        INJECTING_FAILURE(1, "Not initialised"),
        UNKNOWN_EXCEPTION(-1, "Unknown error")
    }
}
