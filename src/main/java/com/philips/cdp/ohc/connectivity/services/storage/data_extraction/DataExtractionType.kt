/*
 * Names the kinds of data extraction used in this storage package, as plain constants with no
 * fields or behaviour.
 */
package com.philips.cdp.ohc.connectivity.services.storage.data_extraction

enum class DataExtractionType {
    ROUTINE_SESSION,
    PRESSURE,
    TEMP,
    ACC_GYRO,
    BRUSH_ID,
    BRUSH_HEAD_REPLACEMENT_DATA,
    GYRO_COMPENSATION_DATA,
    DIAGNOSTICS,
    SESSION_SUMMARY,
    BATTERY,
    CUMULATIVE_MOTOR_RUNTIME,
    DIAGNOSTICS_SERVICE,
    BRUSHING_MOMENT,
    BRUSH_HEAD_MOMENT
}
