/*
 * Declares a single callback that takes a nullable Device.
 */
package app.offline

import com.philips.cdp.ohc.utility.datamodel.model.device.Device

interface DeviceCallback {
    fun onDeviceChanged(device: Device?)
}
