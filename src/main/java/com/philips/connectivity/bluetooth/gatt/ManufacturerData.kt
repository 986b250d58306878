package com.philips.connectivity.bluetooth.gatt

import hex.toUnsigned
import kotlinx.serialization.Serializable

/**
 * Manufacturer-specific advertising data.
 * @property companyId 16-bit manufacturer ID, see [CompanyId].
 * @property payload Manufacturer-dependent data.
 */
@Serializable
class ManufacturerData(
    val companyId: CompanyId,
    val payload: List<Byte>,
) {
    /**
     * 16-bit manufacturer ID.
     * @property firstByte lower byte of the company ID.
     * @property secondByte higher byte of the company ID.
     */
    @Serializable
    class CompanyId(
        val firstByte: Byte,
        val secondByte: Byte,
    ) {
        /**
         * 16-bit manufacturer ID.
         * @property value the 16-bit manufacturer ID.
         */
        constructor(
            value: Int,
        ) : this(firstByte = value.toByte(), secondByte = (value / 256).toByte())

        /**
         * Converts the company ID to an integer.
         * @return 16-bit manufacturer ID.
         */
        val toInt: Int get() = firstByte.toUnsigned() + secondByte.toUnsigned() * 256

        /**
         * Compares the raw bytes, so CompanyId(4660) equals CompanyId(firstByte = 0x34, secondByte
         * = 0x12), and toInt gives 52 + 18 * 256 = 4660.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CompanyId) return false
            if (firstByte != other.firstByte) return false
            if (secondByte != other.secondByte) return false
            return true
        }

        /**
         * Hashes both bytes, in the same order equals checks them.
         */
        override fun hashCode(): Int {
            var result = firstByte.hashCode()
            result = 31 * result + secondByte.hashCode()
            return result
        }

        override fun toString() = "CompanyId(firstByte=$firstByte, secondByte=$secondByte)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ManufacturerData) return false
        if (companyId != other.companyId) return false
        // payload is a List, so it is compared element by element, unlike a ByteArray.
        if (payload != other.payload) return false
        return true
    }

    override fun hashCode(): Int {
        var result = companyId.hashCode()
        // The list hash is content-based, which keeps it consistent with equals.
        result = 31 * result + payload.hashCode()
        return result
    }

    override fun toString() = "ManufacturerData(companyId=$companyId, payload=$payload)"
}
