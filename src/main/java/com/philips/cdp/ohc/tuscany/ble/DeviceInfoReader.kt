/*
 * Builds a Device record for a newly connected BLE device and stores it through chained
 * asynchronous callbacks. insertDevice creates the record and then reads the model, serial and
 * name in sequence, each step starting the next from its success callback. Next it looks up the
 * device id: an unknown device is inserted, and a known one only has its profile id updated.
 * Either store response ends with saveDeviceInfo and a success report. Any read error or a null
 * store result reports failure. Every report goes to the listener held in a shared field, which
 * each insertDevice call replaces.
 */
package com.philips.cdp.ohc.tuscany.ble

import android.content.Context
import callback.Callback
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.device2.DelegatingDevice
import app.device2.ZalvoriaDevice

abstract class DeviceInfoReader {

    /**
     * Static steps that the callbacks call, each taking the reader as self so the chain can
     * continue on that instance.
     */
    companion object {
        private fun onSerialRead(
            device: Device,
            self: DeviceInfoReader,
            service: DelegatingDevice,
            context: Context,
            value: String,
        ) {
            device.setSerialNumber(value)
            self.readVersion(service, device, context)
        }

        private fun onSerialError(self: DeviceInfoReader, message: String) {
            self.reportError(message)
        }

        private fun onDeviceQueried(
            self: DeviceInfoReader,
            context: Context,
            device: Device,
            status: Int,
            result: Any?,
        ) {
            // A null or empty query result means no stored device has this id, so it is inserted;
            // otherwise only its profile id is updated.
            val devices = result as ArrayList<*>?
            if (devices.isNullOrEmpty())
                self.storeNewDevice(context, device)
            else
                self.updateDeviceProfile(context, device)
        }

        private fun findDeviceFor(
            self: DeviceInfoReader,
            context: Context,
            device: Device,
        ) {
            self.findDevice(context, device)
        }

        private fun onModelRead(
            device: Device,
            self: DeviceInfoReader,
            service: DelegatingDevice,
            context: Context,
            value: String,
        ) {
            device.setModelNumber(value)
            // The device type is derived from the model string just read.
            device.setType(Device.getDeviceType(value))
            self.readSerial(service, device, context)
        }

        private fun onModelError(self: DeviceInfoReader, message: String) {
            self.reportError(message)
        }

        private fun onDeviceStored(
            self: DeviceInfoReader,
            device: Device,
            context: Context,
            status: Int,
            result: Any,
        ) {
            TuscanyLog.i("BLE", "Device insert response = $result")
            self.handleStoreResponse(result, device, context)
        }

        private fun onProfileUpdated(
            self: DeviceInfoReader,
            device: Device,
            context: Context,
            status: Int,
            result: Any,
        ) {
            TuscanyLog.i("BLE", "Device Info update response = $result")
            self.handleStoreResponse(result, device, context)
        }

        private fun reportErrorFor(self: DeviceInfoReader, errorMsg: String) {
            self.reportError(errorMsg)
        }

        /**
         * Makes the dummy profile the cached profile whatever the store status or result was.
         */
        private fun onDummyProfileStored(profile: Profile, status: Int, result: Any?) {
            UtilityAppContext.getApplicationCache().setProfile(profile)
            TuscanyLog.i("BLE", "Dummy Profile Inserted")
        }
    }

    /**
     * Holds the listener from the most recent insertDevice call; all later reports in any running
     * chain go to it.
     */
    private var listener: InsertListener? = null

    interface InsertListener {
        fun onInserted(isSuccess: Boolean)
    }

    /**
     * Second read in the chain; on success the serial is stored and the version read starts.
     */
    private fun readSerial(
        deviceInfoService: DelegatingDevice,
        device: Device,
        context: Context,
    ) {
        readValue(
            deviceInfoService::readSerial,
            onSuccess = { value -> onSerialRead(device, this, deviceInfoService, context, value) },
            onError = { message -> onSerialError(this, message) },
        )
    }

    /**
     * With no cached profile, the device gets the dummy profile's id and that profile is stored,
     * which later caches it; otherwise the cached profile's id is used.
     */
    private fun assignProfile(context: Context, device: Device) {
        val cache: ApplicationCache = UtilityAppContext.getApplicationCache()
        if (cache.profile == null) {
            device.setProfileId(cache.dummyProfile.id)
            storeDummyProfile(context, cache.dummyProfile)
        } else {
            device.setProfileId(cache.profile.id)
        }
    }

    /**
     * Called only after a non-null store or update result, just before the listener is told of
     * success.
     */
    protected abstract fun saveDeviceInfo(device: Device, context: Context)

    /**
     * Called last in createDevice, after profile, ids and timestamps are set, so subclasses can
     * adjust the filled-in record.
     */
    protected abstract fun prepareDevice(device: Device)

    /**
     * First read in the chain; a successful model read leads to the serial read.
     */
    private fun readModel(
        deviceInfoService: DelegatingDevice,
        device: Device,
        context: Context,
    ) {
        readValue(
            deviceInfoService::readModel,
            onSuccess = { value -> onModelRead(device, this, deviceInfoService, context, value) },
            onError = { message -> onModelError(this, message) },
        )
    }

    /**
     * Adapts a callback-style device read: errors pass on only their message, and each success
     * value has its trailing characters cut by removeUnusedCharAtEnd before onSuccess gets it.
     */
    private fun readValue(
        readFunction: (Callback<String>) -> Unit,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit,
    ) {
        val callback = object : Callback<String> {
            override fun onError(errorCode: Int, errorMessage: String) {
                onError.invoke(errorMessage)
            }

            override fun onSuccess(value: String) {
                onSuccess.invoke(ConnectedProductHelper.removeUnusedCharAtEnd(value))
            }
        }
        readFunction(callback)
    }

    private fun updateDeviceProfile(context: Context, device: Device) {
        UtilityAppContext.getContainerHelpers().deviceContainerHelper.updateDeviceProfileId(
            device,
            { status, result -> onProfileUpdated(this, device, context, status, result) },
            context.contentResolver,
        )
    }

    private fun createDevice(
        context: Context,
        tuscanyHandle: ZalvoriaDevice,
    ): Device? {
        val utilityAppContext = UtilityAppContext.getApplicationCache()
        // Without an application cache no Device is built, and insertDevice reports failure
        // straight away.
        return if (utilityAppContext == null) {
            TuscanyLog.d("BLE", "Device association to profile error, DB Cache not initialized! ")
            null
        } else {
            // The two timestamps come from separate clock reads, so they can differ slightly; one
            // is kept as a string and the other as a number.
            Device().apply {
                assignProfile(context, this)
                manufacturerId = tuscanyHandle.getSerialNumber()
                id = tuscanyHandle.getIdentifier()
                associationDateTime = System.currentTimeMillis().toString()
                appConnectTime = System.currentTimeMillis()
                prepareDevice(this)
            }
        }
    }

    private fun readVersion(
        deviceInfoService: DelegatingDevice,
        device: Device,
        context: Context,
    ) {
        // The version is taken from the device name read and trimmed the same way readValue trims
        // its values.
        deviceInfoService.readName(object : Callback<String> {
            override fun onError(errorCode: Int, errorMessage: String) {
                reportErrorFor(this@DeviceInfoReader, errorMessage)
            }

            override fun onSuccess(version: String) {
                val finalVersion = ConnectedProductHelper.removeUnusedCharAtEnd(version)
                device.setVersion(finalVersion)
                findDeviceFor(this@DeviceInfoReader, context, device)
            }
        })
    }

    private fun findDevice(context: Context, device: Device) {
        // Looks up a stored device by the identifier assigned in createDevice.
        UtilityAppContext.getContainerHelpers().deviceContainerHelper.getDeviceByDeviceId(
            device.id,
            { status, result -> onDeviceQueried(this, context, device, status, result) },
            context.contentResolver,
        )
    }

    fun insertDevice(
        context: Context,
        tuscanyHandle: ZalvoriaDevice,
        deviceInsertListener: InsertListener?,
    ) {
        listener = deviceInsertListener
        val device = createDevice(context, tuscanyHandle)
        if (device == null) {
            deviceInsertListener?.onInserted(false)
        } else {
            TuscanyLog.i("BLE", "Starting Device Information Data read")
            // When serviceRegistry is null the read chain never starts and the listener is never
            // called.
            tuscanyHandle.serviceRegistry?.let { deviceInfoService ->
                readModel(deviceInfoService, device, context)
            }
        }
    }

    private fun storeNewDevice(context: Context, device: Device) {
        UtilityAppContext.getContainerHelpers().deviceContainerHelper.storeDevice(
            device,
            { status, result -> onDeviceStored(this, device, context, status, result) },
            context.contentResolver,
            context
        )
    }

    private fun reportError(errorMsg: String) {
        TuscanyLog.i("BLE", "onError:$errorMsg")
        // Read errors are reported to the listener when one is set.
        listener?.onInserted(false)
    }

    private fun storeDummyProfile(context: Context, dummyProfile: Profile) {
        UtilityAppContext.getContainerHelpers().profileContainerHelper.storeProfile(
            dummyProfile,
            { status, result -> onDummyProfileStored(dummyProfile, status, result) },
            context.contentResolver,
            context
        )
    }

    /**
     * A null result counts as failure; any non-null result, whatever its content, saves the device
     * info and reports success.
     */
    private fun handleStoreResponse(result: Any?, device: Device, context: Context) {
        if (result == null) {
            listener?.onInserted(false)
        } else {
            saveDeviceInfo(device, context)
            listener?.onInserted(true)
        }
    }
}
