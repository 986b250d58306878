/*
 * Pairs each device-found case with a subtitle and a description string resource, so a screen
 * picks its text by choosing the constant. The disconnected case reuses the not-connected alert
 * title as its subtitle.
 */
package com.philips.c2me.dataact.model

import androidx.annotation.StringRes
import com.philips.c2me.dataact.R.string as DataActStrings

internal enum class DeviceFoundDestination(
    @StringRes val subTitle: Int,
    @StringRes val desc: Int
) {
    CONNECTED(DataActStrings.connected_device_subtitle, DataActStrings.connected_device_desc),
    DISCONNECTED(
        DataActStrings.product_not_connected_alert_title,
        DataActStrings.not_connected_device_desc
    ),
    MULTIPLE(
        DataActStrings.multiple_connected_device_subtitle,
        DataActStrings.multiple_connected_device_desc
    ),
    INACTIVE(DataActStrings.inactive_device_subtitle, DataActStrings.inactive_device_desc),
}
