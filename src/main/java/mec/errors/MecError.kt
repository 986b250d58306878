package mec.errors

import com.philips.platform.appinfra.tagging.ErrorCategory
import com.philips.platform.mec.common.MECRequestType

/**
 * A shop error as it is shown and tracked: its message, and what it is about.
 */
class MecError(
    private val errorMessage: String?,
    private val errorDetails: MecErrorDetails?,
) {
    fun message(): String? = errorMessage

    fun details(): MecErrorDetails? = errorDetails
}

/**
 * What a shop error is about: the error type (an ECSErrorType name) or else the HTTP status code,
 * the request that failed, its category, an explicit error code and a description. Any of these
 * may be missing.
 */
class MecErrorDetails(
    private val errorType: String? = null,
    private val statusCode: Int? = null,
    private val requestType: MECRequestType? = null,
    private val category: ErrorCategory? = null,
    private val errorCode: String? = null,
    private val description: String? = null,
) {
    fun errorType(): String? = errorType

    fun statusCode(): Int? = statusCode

    fun requestType(): MECRequestType? = requestType

    fun category(): ErrorCategory? = category

    fun errorCode(): String? = errorCode

    fun description(): String? = description
}
