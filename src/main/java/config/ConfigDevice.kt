package config

import android.graphics.drawable.Drawable

/**
 * A device the data export can read from, as the app configures it for the export screens: its
 * name, id and picture, and whether it is the active device and connected now. Equal by value, so
 * a changed list of devices can be told from the shown one.
 */
data class ConfigDevice(
    val deviceName: String,
    val deviceId: Int,
    val imageResourceId: Drawable,
    val isActiveDevice: Boolean,
    val isDeviceConnected: Boolean
)
