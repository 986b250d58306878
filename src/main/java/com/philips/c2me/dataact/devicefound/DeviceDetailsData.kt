/*
 * Immutable details of one device, with a mutable flag recording whether it is selected.
 */
package com.philips.c2me.dataact.devicefound

import android.graphics.drawable.Drawable

data class DeviceDetailsData(
    val name: String,
    val deviceId: Int,
    val image: Drawable,
    val isActiveDevice: Boolean,
    val isDeviceConnected: Boolean,
    var isDeviceSelected: Boolean
)
