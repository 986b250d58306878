/*
 * Turns lists of raw byte packets into number arrays: single bytes spaced three apart, one
 * pressure byte per packet, and little-endian signed 16-bit samples, then groups IMU values into
 * six-field sensor records. The class keeps no state, so each method can be called on its own.
 */
package app.sensor2

import app.elvivik.support.ByteReader
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.watson.model.WatsonSensorData

class SensorDataConverter {

    fun decodeSingleByteValues(list: List<ByteArray>): IntArray {
        if (list.isEmpty())
            return intArrayOf(0)
        var temp = 0
        // Capacity assumes every packet but the last holds 124 bytes; two packets with a 10-byte
        // last one give (124 + 9) / 3 = 44 slots.
        val sensorData =
            IntArray(((list.size - 1) * 124 + (list[list.size - 1].size - 1)) / 3)
        var count = 0
        // Every third byte holds a value; the offset carries over into the next packet
        for ((index, dataPacket) in list.withIndex()) {
            var i = 3 + temp
            while (i < dataPacket.size) {
                sensorData[count] = ByteReader.readIntLE(dataPacket, i, 1)
                count++
                i = i + 3
            }
            i -= 3
            if (index + 1 < list.size && i < dataPacket.size) {
                // temp becomes the offset of the last read index from the packet end: a 125-byte
                // packet last read at 123 gives temp = -1, so the next packet starts at index 2.
                temp = i - dataPacket.size + 1
            }
        }
        return sensorData
    }

    fun decodePressureValues(pressureDataList: List<ByteArray>): IntArray {
        val sensorData = ArrayList<Int>()
        for (dataPacket in pressureDataList) {
            // Reads the byte at offset 6 of each packet; an empty list gives an empty array.
            sensorData.add(ByteReader.readIntLE(dataPacket, 6, 1))
        }
        return sensorData.toIntArray()
    }

    fun decodeImuSamples(imuData: List<ByteArray>): DoubleArray {
        // There is no empty-list guard here, so an empty list fails at imuData[imuData.size - 1].
        val sensorData =
            DoubleArray(((imuData.size - 1) * 124 + (imuData[imuData.size - 1].size - 1)) / 2)
        var count = 0
        for (dataPacket in imuData) {
            TuscanyLog.v("BackgroundSync", "Offline imudata individual sample size " + dataPacket.size)
            // Two-byte samples starting at offset 1 of each packet
            var i = 1
            // Stopping before size - 1 keeps both bytes in range; a 7-byte packet yields samples
            // at offsets 1, 3 and 5.
            while (i < dataPacket.size - 1) {
                sensorData[count] = ByteReader.readSignedShortLE(dataPacket, i, 2).toDouble()
                count++
                i = i + 2
            }
        }
        return sensorData
    }

    fun decodeImuValues(imuDataList: List<ByteArray>): DoubleArray {
        val sensorData = ArrayList<Double>()
        for (dataPacket in imuDataList) {
            var i = 4
            // Starts at offset 4, so a 10-byte packet yields samples at offsets 4, 6 and 8.
            while (i < dataPacket.size - 1) {
                sensorData.add(ByteReader.readSignedShortLE(dataPacket, i, 2).toDouble())
                i = i + 2
            }
        }
        return sensorData.toDoubleArray()

    }

    fun toSensorDataList(imuSamples: DoubleArray): List<WatsonSensorData> {
        val sensorDataList = ArrayList<WatsonSensorData>()
        // Integer division drops a trailing partial group; 14 values give two records.
        val samplesCount = imuSamples.size / 6

        var k = 0
        for (i in 0 until samplesCount) {
            val sensorData = WatsonSensorData()
            sensorData.run {
                // Each group is ordered gyro X, Y, Z then accelerometer X, Y, Z, and every record
                // gets a fixed temperature of -1000.
                gyroX = imuSamples[k].toInt()
                gyroY = imuSamples[k + 1].toInt()
                gyroZ = imuSamples[k + 2].toInt()
                accX = imuSamples[k + 3].toInt()
                accY = imuSamples[k + 4].toInt()
                accZ = imuSamples[k + 5].toInt()
                temperature = -1000
            }
            sensorDataList.add(sensorData)
            k += 6
        }
        return sensorDataList
    }
}
