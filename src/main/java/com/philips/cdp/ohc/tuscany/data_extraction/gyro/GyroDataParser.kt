/*
 * Turns one gyro packet of at least 13 bytes into GyroData: a timestamp in seconds in bytes 1 to
 * 4, three two-byte axis values in bytes 5 to 10, and the temperature in bytes 11 and 12.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.gyro

import app.elvivik.support.ByteReader
import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.utility.log.TuscanyLog

object GyroDataParser {

    fun parse(sessionId: Int, data: ByteArray): GyroData? {
        if (data.size < 13) return null

        val timestamp = ByteReader.readIntLE(data, 1, 4)

        val x = ByteReader.readShortLE(data, 5, 2)
        val y = ByteReader.readShortLE(data, 7, 2)
        val z = ByteReader.readShortLE(data, 9, 2)

        // Temperature: signed integer part in byte 12, fraction in 1/256 steps in byte 11
        val fractional = (data[11].toInt() and 0xFF) / 256.0
        // Byte 12 = 25 and byte 11 = 128 give 25.5, stored as 25; toInt truncates toward zero, so
        // -2.5 becomes -2.
        val temperature = data[12] + fractional

        return GyroData(
            sessionId,
            x, y, z,
            TimeUtils.getFormattedDateTime(timestamp * 1000L, "yyyy-MM-dd HH:mm:ss"),
            temperature.toInt()
        ).also {
            TuscanyLog.i("BLE_DATA_EXTRACTION", "Parsed gyro data: $it")
        }
    }
}
