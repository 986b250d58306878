/*
 * Decodes pressure packets into samples. The first byte of every packet is dropped as a sequence
 * number, and the rest is joined into one byte stream. That stream is cut into 3-byte records,
 * each a little-endian 2-byte grams value followed by a 1-byte state code.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.pressure

import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.elvivik.support.ByteReader

object PressureDataParser {
    private const val BLE_DATA_EXTRACTION = "BLE_DATA_EXTRACTION"

    /**
     * Only code 2 maps to OverPressure; 0, 1 and every other code fall back to NormalPressure.
     */
    private fun parseState(pressureState: Int): String {
        return when (pressureState) {
            0 -> "NormalPressure"
            2 -> "OverPressure"
            else -> "NormalPressure"
        }
    }
    fun parse(pressureData: List<ByteArray>): ArrayList<PressureData> {
        val sessionDataList = arrayListOf<PressureData>()
        val pressureDataWithoutSequenceNumber = ArrayList<Byte>().apply {
            pressureData.forEach { data -> addAll(data.drop(1)) }
        }.toByteArray()
        TuscanyLog.i(
            BLE_DATA_EXTRACTION,
            "pressureDataWithoutSequenceNumber: ${pressureDataWithoutSequenceNumber.size}"
        )
        // Iterate through the byte data, considering 3 bytes per entry
        var index = 0
        // Because packets are joined first, a record may span two packets, and 1 or 2 leftover
        // bytes at the end are ignored. For example, 8 payload bytes give 2 samples, and 0 bytes
        // give an empty list.
        while (index <= pressureDataWithoutSequenceNumber.size - 3) {
            val pressureValueInGrams =
                ByteReader.readIntLE(pressureDataWithoutSequenceNumber, index, 2)
            val pressureState = ByteReader.readIntLE(pressureDataWithoutSequenceNumber, index + 2, 1)
            // Create and add the PressureData entry to the list
            sessionDataList.add(
                PressureData(
                    pressureValueInGrams,
                    parseState(pressureState)
                )
            )
            // Move the index by 3 bytes for the next entry
            index += 3
        }
        return sessionDataList
    }
}
