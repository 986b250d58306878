/*
 * Decodes BLE sensor packets by the two-byte little-endian type at their start: type 1 holds a
 * pressure reading, type 2 an IMU temperature, and type 4 gyro and accelerometer samples. Pressure
 * readings go straight to the raw listener. IMU samples are combined with the latest pressure
 * frame and temperature into RawSensorPackets, which are forwarded only after a temperature packet
 * has arrived. The last pressure frame, the temperature and the counters persist between calls, so
 * packets must be parsed in arrival order. Any exception while parsing is logged and the packet is
 * dropped.
 */
package com.philips.cdp.ohc.tuscany.ble

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.watson.model.WatsonSensorData
import app.brushing.sync.PressureReading
import app.brushing.sync.SyncProgressListener
import app.elvivik.support.ByteReader

open class SensorDataParser(
    rawSensorPacketListener: SensorDataParser.Listener?,
    imuSensorListener: SyncProgressListener
) {

    enum class PressureFrequencyType { PRESSURE_FREQUENCY_10HZ, PRESSURE_FREQUENCY_ON_CHANGE }

    interface Listener {
        fun onPressureReading(pressure: PressureReading?)
        fun onRawSensorPacket(rawSensorPackets: RawSensorPackets)
    }

    private var sampleCounter = 0
    private var packetCounter = 0
    private var pressureFrame: PressureReading? = null
    private val rawListener = rawSensorPacketListener
        ?: throw NullPointerException("RawSensorPacketListener should not be null.")
    private val imuListener: SyncProgressListener
    // -1000 means no temperature packet has been received yet
    private var imuTemperature = -1000
    private var missedPacketCount = 0
    private val defaultPressure = PressureReading()

    init {
        imuListener = imuSensorListener
    }

    open fun parse(sensorData: ByteArray?) {
        if (sensorData == null) return

        try {
            // Packets whose type is not 1, 2 or 4 are silently ignored.
            when (ByteReader.readIntLE(sensorData, 0, 2)) {
                1 -> {
                    pressureFrame = PressureReading()
                    TuscanyLog.i("SensorDataParser", "start Index : 4")
                    var index = 4
                    // A 7-byte packet holds a two-byte pressure value at offset 4, which moves the
                    // state byte to offset 6; other sizes read the state at offset 4 and keep the
                    // default value.
                    if (sensorData.size == 7) { pressureFrame?.pressureValue = ByteReader.readIntLE(sensorData, 4, 2); index = 6 }
                    pressureFrame?.pressureState = ByteReader.readIntLE(sensorData, index, 1)
                    sampleCounter = 0
                    pressureFrame?.rawData = sensorData
                    rawListener.onPressureReading(pressureFrame)
                    TuscanyLog.i("SensorDataParser", "high pressure packets : ${pressureFrame!!.pressureState}")
                }
                2 -> {
                    // Byte 4 over 256 is a fraction below 1 that toInt truncates, so only signed
                    // byte 5 counts: bytes 0x80 and 0x19 give 0.5, truncated to 0, plus 25, giving
                    // 25.
                    imuTemperature = (sensorData[4].toUByte().toInt() / 256.0).toInt() + sensorData[5]
                    packetCounter = 0
                    missedPacketCount = 0
                }
                4 -> handleImuPacket(sensorData, 4)
            }
        } catch (e: Exception) {
            TuscanyLog.e("SensorDataParser", "Error in parsing sensor data: ${e.message}")
        }
    }

    private fun handleImuPacket(sensorData: ByteArray, index: Int) {
        // Six two-byte fields from offset 4 end at byte 16, so shorter packets are reported to
        // analytics and dropped before any progress callback.
        if (sensorData.size < 16) {
            AnalyticsTracker.sendTechnicalError("SensorDataSizeError", "Gyro data size mismatch")
            return
        }

        imuListener.onSyncProgress()

        val impPackets = WatsonSensorData().apply {
            time = System.currentTimeMillis()
            gyroX = ByteReader.readShortLE(sensorData, index, 2).toInt()
            gyroY = ByteReader.readShortLE(sensorData, index + 2, 2).toInt()
            gyroZ = ByteReader.readShortLE(sensorData, index + 4, 2).toInt()
            accX = ByteReader.readShortLE(sensorData, index + 6, 2).toInt()
            accY = ByteReader.readShortLE(sensorData, index + 8, 2).toInt()
            accZ = ByteReader.readShortLE(sensorData, index + 10, 2).toInt()
            magnetoX = 0
            magnetoY = 0
            magnetoZ = 0
        }

        val rawSensorPackets = RawSensorPackets().apply {
            this.sensorData = impPackets
            rawSensorData = sensorData
            imutemp = imuTemperature
            traceMode = 0
            sampleCount = 0
        }
        val pressureData = pressureFrame ?: defaultPressure
        // Cycles from 0 to 5, but only while a pressure frame exists; each type 1 packet resets it
        // to 0.
        pressureFrame?.let { sampleCounter = (sampleCounter + 1) % 6 }
        impPackets.pressure1 = pressureData.pressureValue
        impPackets.pressure2 = pressureData.pressureState

        if (imuTemperature != -1000) {
            // The counter is reset by each temperature packet, so returning to 0 means 91 IMU
            // packets arrived without a new temperature packet, and that is logged as a miss.
            packetCounter = (packetCounter + 1) % 91
            if (packetCounter == 0) TuscanyLog.e("BLE", "Temperature Packet missed in sensor Stream, count=${++missedPacketCount}")
            rawListener.onRawSensorPacket(rawSensorPackets)
        }
    }

    /**
     * Sends the current pressure frame, or a reading with state 0 if none has arrived, to the
     * listener ten times in a row.
     */
    fun flushPressurePackets() {
        val pressureData = pressureFrameOrDefault()
        repeat(10) {
            TuscanyLog.i("SensorDataParser", "notifying pressure packets : ${pressureData.pressureState}")
            rawListener.onPressureReading(pressureData)
        }
    }

    private fun pressureFrameOrDefault(): PressureReading =
        pressureFrame ?: PressureReading().apply { pressureState = 0 }

    companion object
}
