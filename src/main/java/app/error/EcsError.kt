/*
 * Mutable holder for an error's message, numeric code and ECSErrorType.
 */
package app.error

import com.philips.platform.ecs.microService.error.ECSErrorType

class EcsError (
    var errorMessage: String,
    var errorCode: Int?,
    var errorType: ECSErrorType?,
)
