/*
 * Reads the handle's firmware version asynchronously and, when it differs from the version stored
 * on the Device, records the new version and persists it. updateFirmwareInfo starts the read
 * through the handle's service registry and returns at once. The result arrives in
 * FirmwareReadCallback, which compares versions, clears the firmware-update-required preference,
 * updates the Device and calls refreshFirmware. refreshFirmware hands the device to the device
 * container helper, whose callback, onFirmwareUpdated, puts it into the application cache. The
 * overrides of prepareDevice and saveDeviceInfo apply fixed sensor constants and cache the device
 * with its profile.
 */
package com.philips.cdp.ohc.tuscany.ble

import android.content.Context
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.ProfileUtils
import app.elvivik.support.TimeUtils
import app.device2.ZalvoriaDevice
import callback.Callback
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

/**
 * Reads the connected device's firmware version and stores it when it changed.
 */
open class DeviceFirmwareUpdater : DeviceInfoReader() {

    /**
     * Triggers an asynchronous read of the device's firmware version through the
     * device information service.
     */
    fun updateFirmwareInfo(context: Context, tuscanyHandle: ZalvoriaDevice, device: Device) {
        TuscanyLog.i("BLE", "Update Firmware Info for the device")
        // Without a service registry the read is skipped entirely, so no callback runs and the
        // stored version stays as it was.
        val handler = tuscanyHandle.serviceRegistry ?: run {
            TuscanyLog.e("BLE", "SDeviceInformationServiceHandler is null")
            return
        }
        // The callback keeps this updater and the context so that the later success path can reach
        // refreshFirmware.
        handler.readName(FirmwareReadCallback(device, context, this))
    }

    /**
     * Writes fixed gain and sampling-time constants onto the device; the values are applied as
     * they stand.
     */
    override fun prepareDevice(device: Device) {
        device!!.setGyroGain(0.0005833333333333334)
        device.setAccelerometerGain(0.0023936400000000003)
        device.setSamplingTime(0.031512605042016806)
    }

    /**
     * If the cache exists but has no profile, the device is still stored in the cache, yet the
     * failure message below is logged anyway.
     */
    override fun saveDeviceInfo(device: Device, context: Context) {
        val instance = AppCacheHelper.getCacheFor(context)
        if (instance != null) {
            instance.setDevice(device)
            val activeProfile = instance.getProfile()
            if (activeProfile != null) {
                // A zero timestamp means the profile has no recorded brush head change, so it is
                // seeded with a fixed timestamp from TimeUtils.
                if (activeProfile.brushHeadChangeTimestamp == 0L) {
                    ProfileUtils.updateBrushHeadChangeTimestamp(context, TimeUtils.getTimestamp(1970, 1, 1), null)
                }
                return
            }
        }
        TuscanyLog.d("BLE", "Device association to profile failed, DB Cache not initialized!")
    }

    companion object {
        private fun onFirmwareUpdated(
            device: Device,
            errorCode: Int,
            callerObject: Any?
        ) {
            TuscanyLog.i("BLE", "Device firmware update response = $callerObject")
            // Caching depends on callerObject alone; a null response leaves the application cache
            // unchanged whatever errorCode says.
            if (callerObject != null) {
                val applicationCache = UtilityAppContext.getApplicationCache()
                applicationCache.setDevice(device)
            }
        }

        private fun refreshFirmware(
            deviceFirmwareUpdater: DeviceFirmwareUpdater,
            device: Device,
            applicationContext: Context
        ) {
            val deviceContainerHelper = UtilityAppContext.getContainerHelpers().getDeviceContainerHelper()
            // The lambda captures the same Device that was passed in, so the cached object is the
            // one whose version was just set.
            deviceContainerHelper.updateDeviceFirmwareVersion(
                device,
                { errorCode, callerObject ->
                    DeviceFirmwareUpdater.onFirmwareUpdated(device, errorCode, callerObject)
                },
                applicationContext.getContentResolver()
            )
        }
    }

    class FirmwareReadCallback(
        private val device: Device,
        private val context: Context,
        private val updater: DeviceFirmwareUpdater
    ) : Callback<String> {
        override fun onError(
            errorCode: Int,
            errorDesc: String
        ) {
            TuscanyLog.d("BLE", errorDesc + " while reading updated firmware version")
        }

        override fun onSuccess(value: String) {
            val firmwareVersion = ConnectedProductHelper.formatFirmwareVersion(value)
            // The comparison uses the formatted value, so a raw string that formats to the stored
            // version causes no writes at all.
            if (device.getVersion() != firmwareVersion) {
                // The preference flag is cleared before the new version is stored on the device
                // and persisted.
                SharedPreferencesHelper.getInstance(context)
                    .firmwarePreference
                    .isFirmwareUpdateRequired = false
                device.setVersion(firmwareVersion)
                DeviceFirmwareUpdater.refreshFirmware(updater, device, context)
            }
        }
    }
}
