/*
 * Defines the library's one exception type, which carries a domain string and an integer code, and
 * wraps any throwable as that type. Equality and hashing use only domain and code, so errors
 * differing just in description or cause compare equal.
 */
package com.philips.connectivity.bluetooth.api

import java.util.concurrent.CancellationException

import kotlinx.coroutines.TimeoutCancellationException

class BLEError(
    val domain: String,
    val errorCode: Int,
    val errorDescription: String? = null,
    val originalEnumValue: BLEErrorSource? = null,
    override val cause: Throwable? = null
) : Exception(errorDescription, cause) {

    companion object {
        fun fromException(exception: Throwable): BLEError {
            // The timeout case must come before the general cancellation case:
            // TimeoutCancellationException is itself a CancellationException and would otherwise
            // be reported as CANCELLED.
            return when (exception) {
                is BLEError -> exception
                is TimeoutCancellationException -> CommonBLEError.TIMEOUT.toBLEError(exception)
                is CancellationException -> CommonBLEError.CANCELLED.toBLEError(exception)
                else -> CommonBLEError.UNKNOWN.toBLEError(exception)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BLEError

        if (domain != other.domain) return false
        if (errorCode != other.errorCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = domain.hashCode()
        result = 31 * result + errorCode
        return result
    }

    override fun toString(): String = "BLEError(domain=$domain, errorCode=$errorCode, errorDescription=$errorDescription)"
}
