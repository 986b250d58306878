package com.philips.connectivity.bluetooth.api

/**
 * Common interface for types serving as a base for a particular [BLEError].
 */
interface BLEErrorSource {

    /**
     * The default code is the ordinal; enums with fixed codes, such as AttError, override it.
     */
    val value: Int
        get() = this.ordinal

    /**
     * name and ordinal match the members of Enum, so an enum implementing this interface satisfies
     * them with no extra code.
     */
    val name: String

    val ordinal: Int

    /**
     * Conversion functions for a particular error. There is no way using Kotlin to ensure that each class
     * in object hierarchy implements original [Enum] interface, however [Enum.ordinal] may be utilized
     * as default error code value thanks to [ordinal] property defined in this [BLEErrorSource].
     */
    fun toBLEError(): BLEError = toBLEError(null, null)

    fun toBLEError(additionalDescription: String?): BLEError = toBLEError(additionalDescription, cause = null)

    /**
     * The description is "NAME / extra" or just the name, e.g. TIMEOUT with "Status code: 8" gives
     * "TIMEOUT / Status code: 8". The domain is the implementing class's simple name, or
     * "UnknownDomain" when it has none.
     */
    fun toBLEError(additionalDescription: String? = null, cause: Throwable? = null): BLEError {
        val extendedDescription = additionalDescription
            ?.let { "$name / $it" }
            ?: name
        return BLEError(
            domain = this::class.simpleName ?: "UnknownDomain",
            errorCode = value,
            errorDescription = extendedDescription,
            originalEnumValue = this,
            cause = cause
        )
    }

    /**
     * The cause's toString() becomes the extra description.
     */
    fun toBLEError(cause: Throwable): BLEError = toBLEError(cause.toString(), cause)
}
