package com.philips.connectivity.bluetooth.api

/**
 * ATT error codes (specified in Bluetooth Core specification - Vol 3, Part F, section 3.4.1.1 "Error Response" and Vol 3, Part G, section 8 "Assigned Numbers").
 */
enum class AttError(override val value: Int) : BLEErrorSource {
    /**
     * The value overrides the ordinal default from BLEErrorSource, so errorCode is the ATT code
     * itself, e.g. 0x0A rather than ordinal 9.
     */
    GATT_INVALID_HANDLE(0x01),
    GATT_READ_NOT_PERMITTED(0x02),
    GATT_WRITE_NOT_PERMITTED(0x03),
    GATT_INVALID_PDU(0x04),
    GATT_INSUFFICIENT_AUTHENTICATION(0x05),
    GATT_REQUEST_NOT_SUPPORTED(0x06),
    GATT_INVALID_OFFSET(0x07),
    GATT_INSUFFICIENT_AUTHORIZATION(0x08),
    GATT_PREPARE_QUEUE_FULL(0x09),
    GATT_ATTRIBUTE_NOT_FOUND(0x0A),
    GATT_ATTRIBUTE_NOT_LONG(0x0B),
    GATT_INSUFFICIENT_ENCRYPTION_KEY_SIZE(0x0C),
    GATT_INVALID_ATTRIBUTE_VALUE_LENGTH(0x0D),
    GATT_UNLIKELY_ERROR(0x0E),
    GATT_INSUFFICIENT_ENCRYPTION(0x0F),
    GATT_UNSUPPORTED_GROUP_TYPE(0x10),
    GATT_INSUFFICIENT_RESOURCES(0x11),
    GATT_DATABASE_OUT_OF_SYNC(0x12),
    GATT_VALUE_NOT_ALLOWED(0x13),
    ;

    /**
     * fromValue returns null for any code not listed here, such as 0x00; the lookup scans the
     * entries in order.
     */
    companion object {
        /**
         * Helper function which returns [AttError] entry which value corresponds to [rawValue].
         */
        fun fromValue(rawValue: Int): AttError? = entries.firstOrNull { it.value == rawValue }
    }
}
