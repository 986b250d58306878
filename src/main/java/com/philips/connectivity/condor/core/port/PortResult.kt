package com.philips.connectivity.condor.core.port

import com.philips.connectivity.condor.core.request.Error

/**
 * The outcome of a port request: the port's properties, or the error and the data the device sent
 * with it.
 */
sealed class PortResult<out T> {

    abstract val value: T?

    abstract val error: Error?

    abstract val errorMessage: String?

    /**
     * The properties of a successful request; reading them from a failure throws.
     */
    @Suppress("UNCHECKED_CAST")
    val properties: T
        get() = if (this is Success) value else throw IllegalStateException(errorMessage)

    class Success<out T>(override val value: T) : PortResult<T>() {
        override val error: Error? = null
        override val errorMessage: String? = null
    }

    class Failure<out T>(override val error: Error, val errorData: String?) : PortResult<T>() {
        override val value: T? = null

        val errorCode: Int? = error.errorCode

        override val errorMessage: String = errorData ?: error.errorMessage
    }
}
