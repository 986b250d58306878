package com.philips.cdp.ohc.tuscany.ble

import android.content.Context
import app.device2.ZalvoriaDevice
import app.elvivik.support.AppCacheHelper
import callback.Callback
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.utility.datamodel.model.device.Device

/**
 * Reads from a connected handle what the connector needs to accept it and to keep the stored
 * device record current.
 */
class BleBrushHelperRunner {

    /**
     * A handle that is not the stored device is verified once its record is stored: the device
     * information reader reads its model, serial and firmware, inserts (or re-associates) the
     * device with the active profile and caches it. A failed read or store gives false.
     */
    fun verifyHandle(context: Context, handle: ZalvoriaDevice, onResult: (Boolean) -> Unit) {
        DeviceFirmwareUpdater().insertDevice(context, handle, object : DeviceInfoReader.InsertListener {
            override fun onInserted(isSuccess: Boolean) = onResult(isSuccess)
        })
    }

    /**
     * Copies the handle's firmware revision into the device record; on a read error the record
     * keeps its value.
     */
    fun writeDeviceInfo(context: Context, handle: ZalvoriaDevice, device: Device) {
        handle.serviceRegistry?.readName(object : Callback<String> {
            override fun onError(errorCode: Int, errorDesc: String) {
                TuscanyLogger.info("BLE", "writeDeviceInfo: firmware read failed: $errorDesc")
            }

            override fun onSuccess(value: String) {
                device.setVersion(value)
            }
        })
    }
}
