package com.philips.platform.ecs.microService.error

/**
 * Thrown by a shop-service call whose input or setup fails a check, before any request is sent.
 * The message is the error type's message.
 */
class ECSException(
    message: String,
    val errorCode: Int,
    val errorType: ECSErrorType,
) : Exception(message)
