package com.philips.connectivity.condor.core.request

/**
 * Why a request to a port of the appliance failed, with a code and a message for the logs and
 * callbacks.
 */
enum class Error(val errorCode: Int?, val errorMessage: String) {
    UNKNOWN(-1, "Unknown error"),
    NOT_IMPLEMENTED(1, "Not implemented");

    /** The code and message in one line, for logs and error callbacks. */
    fun getDescription(): String = "$errorCode: $errorMessage"
}
