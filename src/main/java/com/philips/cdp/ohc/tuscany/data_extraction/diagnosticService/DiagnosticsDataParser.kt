/*
 * Turns a map of raw diagnostic values, keyed by DiagnosticsType ordinals, into one
 * DiagnosticsData. parse is the only entry point and fills each field through a private helper or
 * a direct cast. Each helper returns null for missing input, so absent keys leave fields null.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.diagnosticService

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DiagnosticsType
import app.ble.BitFlagDecoder
import app.elvivik.support.ByteReader
import java.nio.ByteBuffer

/**
 * Parses raw BLE diagnostic messages into structured data formats using individual helpers.
 */
object DiagnosticsDataParser {

    /**
     * A missing key yields null for that field, but a value of a type other than the cast expects
     * throws ClassCastException.
     */
    fun parse(data: Map<Int, Any?>): DiagnosticsData {
        return DiagnosticsData().apply {
            errorValuePersistent = BitFlagDecoder.decodeChargerFaults(data[DiagnosticsType.ERROR_VALUE_PERSISTENT.ordinal] as Int?)
            errorValueVolatile = BitFlagDecoder.decodeChargerFaults(data[DiagnosticsType.ERROR_VALUE_VOLATILE.ordinal] as Int?)
            invalidChargerCount = parseInvalidChargerDetection(data[DiagnosticsType.INVALID_CHARGER_COUNT.ordinal] as Int?)
            proximityValue = data[DiagnosticsType.PROXIMITY_VALUE.ordinal] as ByteArray?
            externalFlash = parseExternalFlash(data[DiagnosticsType.EXTERNAL_FLASH.ordinal] as ByteArray?)
            pressureSensor = parsePressureSensor(data[DiagnosticsType.PRESSURE_SENSOR.ordinal] as Int?)
            debugInformation = data[DiagnosticsType.DEBUG_INFORMATION.ordinal] as String?
        }
    }

    // Returns the description of every entry whose bits are all set in the value.
    private fun decodeErrorFlags(bitValue: Int?): List<String>? {
        bitValue ?: return null

        // A value of 0xFF matches both entries, while 0x9F matches only "Command unsuccessful",
        // because 0x9F's bits are a subset of 0xFF's.
        val errorMap = mapOf(
            0x00FF to "External Flash functional",
            0x009F to "Command unsuccessful"
        )

        return errorMap.filterKeys { (bitValue and it) == it }.values.toList()
    }

    private fun parseInvalidChargerDetection(value: Int?): InvalidChargerDetectionData? {
        value ?: return null
        // ByteBuffer writes big-endian, so 0x00050A00 becomes 00 05 0A 00, most significant byte
        // first.
        val bytes = value.toByteArray()
        val count = ByteReader.readShort(bytes, 0, 2)
        val duration = ByteReader.readShort(bytes, 2, 1)

        return InvalidChargerDetectionData().apply {
            this.count = count
            this.duration = duration
        }
    }

    private fun parseExternalFlash(array: ByteArray?): ExternalFlashData? {
        // Arrays shorter than four bytes give null, and extra bytes are ignored. Byte.toInt
        // sign-extends, so 0x80 reads as -128 in the counters.
        val bytes = array?.takeIf { it.size >= 4 } ?: return null

        return ExternalFlashData().apply {
            // A byte of 0x9F becomes -97, whose low byte still masks to 0x9F, so only the second
            // flag matches.
            logLevel = decodeErrorFlags(bytes[0].toInt())
            clearError = bytes[1].toInt()
            startPkts = bytes[2].toInt()
            stopPkts = bytes[3].toInt()
        }
    }

    /**
     * A null or unlisted code returns null rather than a label.
     */
    private fun parsePressureSensor(value: Int?): String? {
        return mapOf(
            0 to "AS5510",
            1 to "MXM1120",
            2 to "Optical Pressure Sensor",
            0x00FF to "Command unsuccessful"
        )[value]
    }

    private fun Int.toByteArray(): ByteArray =
        ByteBuffer.allocate(Int.SIZE_BYTES).putInt(this).array()
}
