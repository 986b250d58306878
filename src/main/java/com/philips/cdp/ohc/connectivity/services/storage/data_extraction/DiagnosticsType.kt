/*
 * Names the categories of diagnostic data as plain constants, with no fields or behaviour.
 */
package com.philips.cdp.ohc.connectivity.services.storage.data_extraction

enum class DiagnosticsType {
    ERROR_VALUE_PERSISTENT,
    ERROR_VALUE_VOLATILE,
    INVALID_CHARGER_COUNT,
    PROXIMITY_VALUE,
    PRESSURE_SENSOR,
    DEBUG_INFORMATION,
    EXTERNAL_FLASH

}
