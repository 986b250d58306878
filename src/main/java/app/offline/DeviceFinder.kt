/*
 * Finds the device to use offline for the active profile through a chain of asynchronous lookups.
 * The active profile id is read from preferences and the matching profile is fetched. That
 * profile's devices are then fetched, and the first one of a supported type is picked. The picked
 * device is stored in the app cache and passed to the optional DeviceCallback. If no profile is
 * found, the chain stops with no callback; if no supported device is found, the callback receives
 * null.
 */
package app.offline

import android.content.Context
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

class DeviceFinder(private val context: Context, private val handleScanListener: DeviceCallback?) {

    /**
     * Entry point of the chain. Only the first profile in the response list is used, and an empty
     * list ends the chain without notifying the listener.
     */
    fun loadActiveProfile() {
        val activeProfileId = SharedPreferencesHelper.getInstance(context).generalPreference.activeProfileId
        UtilityAppContext.getTaskHandler().profileContainerHelper.getActiveProfile(activeProfileId, { _, responseObj: Any ->
            val profileList= responseObj as ArrayList<*>
            if(profileList.isNotEmpty()) {
                loadDevicesForProfile(profileList[0] as Profile)
            }
        }, context.contentResolver)
    }

    private fun loadDevicesForProfile(profile: Profile) {
        // The response is forced non-null with !!, so a null device response throws inside this
        // callback.
        UtilityAppContext.getTaskHandler().deviceContainerHelper.getDevice(profile.id, { _, response -> onDevicesFound(response!!)},
                context.contentResolver)
    }


    /**
     * The listener is called even when no device matched, so onDeviceChanged must accept null as
     * meaning no supported device.
     */
    private fun onDevicesFound(responseObj: Any?) {
        val device = findSupportedDevice(responseObj as ArrayList<*>)
        handleScanListener?.onDeviceChanged(device)
    }

    /**
     * The first matching device wins and later ones are ignored. The cache is written only on a
     * match, so a device cached earlier stays when nothing matches.
     */
    private fun findSupportedDevice(deviceList: ArrayList<*>): Device? {
        for(obj in deviceList) {
            val device = obj as Device
            if(device.isSupportedType()) {
                cacheDevice(device)
                return device
            }
        }
        return null
    }

    private fun cacheDevice(device: Device) {
        val cache = AppCacheHelper.getCacheFor(context)
        // With no cache available, nothing is stored, but the device is still returned and
        // reported.
        cache?.device = device
    }

    /**
     * Case-sensitive comparison against two accepted type strings; a null type matches neither.
     */
    private fun Device.isSupportedType(): Boolean {
        val deviceType = type
        return "tuscany" == deviceType || "shanghai" == deviceType
    }
}
