package com.philips.connectivity.bluetooth.adapter.internal.scanning

import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.BLEErrorSource
import com.philips.connectivity.bluetooth.api.CommonBLEError

/**
 * Values 1 to 6 follow the platform's ScanCallback failure codes; 10, 11, 12 and 99 belong to this
 * library. Declaration order sets ordinal, not value, so LOCATION_OFF (12) comes after 99.
 */
enum class ScanError(override val value: Int) : BLEErrorSource {
    /**
     * Fails to start scan as it's already started.
     */
    SCAN_FAILED_ALREADY_STARTED(1),

    /**
     * Fails to start scan as app could not be registered.
     */
    SCAN_FAILED_APPLICATION_REGISTRATION_FAILED(2),

    /**
     * Fails to start scan due to an internal error in the stack.
     */
    SCAN_FAILED_INTERNAL_ERROR(3),

    /**
     * BLE feature is unsupported on this device.
     */
    SCAN_FAILED_FEATURE_UNSUPPORTED(4),

    /**
     * Fails to start power optimized scan as this feature is not supported, or out of hardware resources.
     */
    SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES(5),

    /**
     * Fails to start scan or stops scan due to app scanning too frequently.
     */
    SCAN_FAILED_SCANNING_TOO_FREQUENTLY(6),

    /**
     * Fails to start scanning due to bluetooth being switched OFF.
     */
    SCAN_FAILED_BLUETOOTH_OFF(10),

    /**
     * Fails to start scanning due to missing permissions.
     * Check Location Permission and Bluetooth Permission.
     */
    SCAN_FAILED_MISSING_PERMISSIONS(11),

    /**
     * Scanning failed for an unknown reason.
     */
    SCAN_FAILED_REASON_UNKNOWN(99),

    /**
     * Caused by location service being switched OFF.
     */
    SCAN_FAILED_LOCATION_OFF(12),
    ;

    /**
     * These three map to the shared CommonBLEError so callers see the same error as elsewhere.
     * Every other constant falls back to the default BLEErrorSource conversion.
     */
    override fun toBLEError(additionalDescription: String?, cause: Throwable?): BLEError {
        val commonError = when (this) {
            SCAN_FAILED_BLUETOOTH_OFF -> CommonBLEError.BLUETOOTH_OFF
            SCAN_FAILED_LOCATION_OFF -> CommonBLEError.LOCATION_OFF
            SCAN_FAILED_MISSING_PERMISSIONS -> CommonBLEError.MISSING_PERMISSIONS
            else -> null
        }
        return commonError?.toBLEError(additionalDescription, cause) ?: super.toBLEError(additionalDescription, cause)
    }

    companion object
}
