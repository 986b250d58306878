/*
 * One decoded gyro sample for Gson; the SerializedName keys set the JSON names, so
 * temperatureAvgInCelsius is written as averageTemperatureInCelsius.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.gyro

import com.google.gson.annotations.SerializedName

data class GyroData(
    @SerializedName("sessionId")
    val sessionId: Int,
    @SerializedName("gyroX")
    val gyroX: Short,
    @SerializedName("gyroY")
    val gyroY: Short,
    @SerializedName("gyroZ")
    val gyroZ: Short,
    @SerializedName("sampleStartTimeInSeconds")
    val sampleStartTimeInSeconds: String,
    @SerializedName("averageTemperatureInCelsius")
    val temperatureAvgInCelsius: Int,
)
