/*
 * Converts between the SessionDataType and DataExtractionType enums, one to one, for nine shared
 * constants. Unmatched values are handled differently in each direction: toDataExtractionType
 * throws IllegalArgumentException, while toSessionDataType falls back to
 * SessionDataType.UNDEFINED. A constant added to either enum needs a branch in both functions, or
 * it will throw or come back as UNDEFINED.
 */
package app.ble

import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType

internal fun SessionDataType.toDataExtractionType(): DataExtractionType = when (this) {
    SessionDataType.ACC_GYRO -> DataExtractionType.ACC_GYRO
    SessionDataType.ROUTINE_SESSION -> DataExtractionType.ROUTINE_SESSION
    SessionDataType.PRESSURE -> DataExtractionType.PRESSURE
    SessionDataType.TEMP -> DataExtractionType.TEMP
    SessionDataType.BRUSH_ID -> DataExtractionType.BRUSH_ID
    SessionDataType.BRUSH_HEAD_REPLACEMENT_DATA -> DataExtractionType.BRUSH_HEAD_REPLACEMENT_DATA
    SessionDataType.GYRO_COMPENSATION_DATA -> DataExtractionType.GYRO_COMPENSATION_DATA
    SessionDataType.DIAGNOSTICS -> DataExtractionType.DIAGNOSTICS
    SessionDataType.SESSION_SUMMARY -> DataExtractionType.SESSION_SUMMARY
    else -> { throw IllegalArgumentException("Invalid SessionDataType") }
}

/**
 * Each of the nine constants round-trips to itself. SessionDataType.UNDEFINED, however, has no
 * branch in toDataExtractionType, so converting it throws.
 */
internal fun DataExtractionType.toSessionDataType(): SessionDataType = when (this) {
    DataExtractionType.ACC_GYRO -> SessionDataType.ACC_GYRO
    DataExtractionType.ROUTINE_SESSION -> SessionDataType.ROUTINE_SESSION
    DataExtractionType.PRESSURE -> SessionDataType.PRESSURE
    DataExtractionType.TEMP -> SessionDataType.TEMP
    DataExtractionType.BRUSH_ID -> SessionDataType.BRUSH_ID
    DataExtractionType.BRUSH_HEAD_REPLACEMENT_DATA -> SessionDataType.BRUSH_HEAD_REPLACEMENT_DATA
    DataExtractionType.GYRO_COMPENSATION_DATA -> SessionDataType.GYRO_COMPENSATION_DATA
    DataExtractionType.DIAGNOSTICS -> SessionDataType.DIAGNOSTICS
    DataExtractionType.SESSION_SUMMARY -> SessionDataType.SESSION_SUMMARY
    else -> { SessionDataType.UNDEFINED }
}
