/*
 * Possible validation outcomes: success, an error with a message, or network failure.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.onvz

sealed class ValidationStatus {
    object Success: ValidationStatus()
    data class Error (var errMsg: String = "") : ValidationStatus()
    object NetworkError : ValidationStatus()
}
