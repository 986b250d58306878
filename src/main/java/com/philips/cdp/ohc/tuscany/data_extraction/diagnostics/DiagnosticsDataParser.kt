/*
 * Decodes one little-endian diagnostics packet into a DiagnosticsData: a common header in bytes 1
 * to 8, then a body whose layout depends on the event type in byte 1. parse reads the header,
 * picks parseBleRecord or parseHandleRecord for the body, and attaches readable labels for the
 * event type and handle state.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.diagnostics

import app.ble.BitFlagDecoder
import app.elvivik.support.ByteReader
import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState

object DiagnosticsDataParser {

    fun parse(data: ByteArray): DiagnosticsData? {
        // 21 bytes cover the longer body layout, whose last field sits at index 20; input shorter
        // than that is the only case that returns null, and byte 0 is never read.
        if (data.size < 21) return null

        val eventType       = ByteReader.readShortLE(data, 1, 1)
        val cyBleHandleState = ByteReader.readShortLE(data, 2, 1)
        // Bytes 3 and 4 are read low byte first, so 0x2C then 0x01 gives 300.
        val sampleId        = ByteReader.readShortLE(data, 3, 2)
        val timestamp       = ByteReader.readIntLE(data, 5, 4)
        // An event type other than 0 or 1 still returns the header, but with record left null.
        val diagnosticsData = when (eventType.toInt()) {
            0     -> parseBleRecord(data)
            1     -> parseHandleRecord(data)
            else  -> null
        }
        return DiagnosticsData().apply {
            this.eventType = describeEventType(eventType.toInt())
            this.handleState = HandleState.fromValue(cyBleHandleState.toInt())?.name
            this.sampleId = sampleId
            // The timestamp is in seconds and becomes milliseconds as a Long before formatting.
            this.timestamp = TimeUtils.getFormattedDateTime(timestamp * 1000L, "yyyy-MM-dd HH:mm:ss")
            this.record = diagnosticsData
        }
    }

    /**
     * Body for event type 0: bit fields in bytes 9 to 10 and byte 11, then one- and two-byte
     * values up to index 20, with the powering state in byte 18 stored as status.
     */
    private fun parseBleRecord(data: ByteArray): DiagnosticsRecord {
        val rawBleEvents      = ByteReader.readIntLE(data, 9, 2)
        val rawWakeSources    = ByteReader.readIntLE(data, 11, 1)
        val batteryLevel    = ByteReader.readShortLE(data, 12, 1)
        val voltage         = ByteReader.readShortLE(data, 13, 2)
        val current         = ByteReader.readShortLE(data, 15, 2)
        val temperature     = ByteReader.readShortLE(data, 17, 1)
        val poweringState   = ByteReader.readShortLE(data, 18, 1)
        val cyBleHandleState = ByteReader.readShortLE(data, 19, 1)
        val flags           = ByteReader.readShortLE(data, 20, 1)
        return DiagnosticsRecord().apply {
            peripherals   = BitFlagDecoder.decodePeripherals(rawBleEvents)
            wakeSources   = BitFlagDecoder.decodeWakeSources(rawWakeSources)
            this.batteryLevel = batteryLevel
            this.voltage      = voltage
            this.current      = current
            this.temperature  = temperature
            this.status       = poweringState
            this.handleState  = HandleState.fromValue(cyBleHandleState.toInt())?.name
            this.flags        = flags
        }
    }

    private fun parseHandleRecord(data: ByteArray): DiagnosticsRecord {
        // Reads four bytes, 9 to 12, of event bits and byte 13 of state bits, so this layout needs
        // only 14 bytes.
        val rawBleEvents   = ByteReader.readIntLE(data, 9, 4)
        val rawCyBleStates = ByteReader.readIntLE(data, 13, 1)
        return DiagnosticsRecord().apply {
            this.bleEvents    = BitFlagDecoder.decodeBleEvents(rawBleEvents)
            this.cyBleStates  = BitFlagDecoder.decodeCyBleStates(rawCyBleStates)
        }
    }

    private fun describeEventType(eventType: Int): String = when (eventType) {
        0    -> "Handle State Change"
        1    -> "BLE State Change"
        else -> "Unknown State"
    }
}
