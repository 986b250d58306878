package app.base

import com.philips.platform.appinfra.tagging.ErrorCategory
import com.philips.platform.mec.common.MECRequestType

/**
 * What a shop error is about: its category and code, the service and error type it came from, and
 * the request that failed. A screen may recategorise an error or relabel its request before
 * showing it.
 */
class ErrorInfo(
    val exception: Exception?,
    var category: ErrorCategory,
    val errorCode: Int,
    val serviceName: String?,
    val errorType: String?,
    var requestType: MECRequestType,
)
