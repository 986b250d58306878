package com.philips.cdp.ohc.tuscany.data_extraction.imu

import com.google.gson.annotations.SerializedName

/**
 * One decoded IMU sample as written to the extracted JSON: the accelerometer and gyroscope axes.
 */
data class ImuSample(
    @SerializedName("accX")
    val accX: Int,
    @SerializedName("accY")
    val accY: Int,
    @SerializedName("accZ")
    val accZ: Int,
    @SerializedName("gyroX")
    val gyroX: Int,
    @SerializedName("gyroY")
    val gyroY: Int,
    @SerializedName("gyroZ")
    val gyroZ: Int,
)
