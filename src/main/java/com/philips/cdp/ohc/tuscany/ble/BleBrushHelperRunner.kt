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
     * The handle counts as verified when the serial number it reports equals the one of the
     * device stored in the application cache. A failed read, or no stored device, gives false.
     */
    fun verifyHandle(context: Context, handle: ZalvoriaDevice, onResult: (Boolean) -> Unit) {
        val storedSerial = AppCacheHelper.getCacheFor(context)?.getDevice()?.getSerialNumber()
        val services = handle.serviceRegistry
        if (storedSerial == null || services == null) {
            onResult(false)
            return
        }
        services.readSerial(object : Callback<String> {
            override fun onError(errorCode: Int, errorDesc: String) {
                TuscanyLogger.info("BLE", "verifyHandle: serial read failed: $errorDesc")
                onResult(false)
            }

            override fun onSuccess(value: String) {
                onResult(value.equals(storedSerial, ignoreCase = true))
            }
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
