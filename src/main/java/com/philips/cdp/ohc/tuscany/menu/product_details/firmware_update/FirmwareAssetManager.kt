/*
 * Wraps static firmware helpers with the stored Context and SharedPreferencesHelper, and loads a
 * firmware image bundled in the app assets. Update checks, info lookup and notification clearing
 * go to FirmwareUpgradeNotifier, and the update time goes to DeviceFeatureUtils through the
 * preferences helper. The class keeps no state of its own, so its methods can be called in any
 * order.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update

import android.content.Context
import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.FirmwareUpgradeNotifier
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.io.ByteArrayOutputStream
import java.io.IOException

class FirmwareAssetManager(
    private val context: Context,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {
    fun isUpdateRequired(): Boolean {
        // Calls the notifier's getFirmwareInfo, not the getFirmwareInfoForDevice call that
        // getFirmwareInfo() below uses, and returns only its isUpdateAvailable flag.
        val firmwareInfo = FirmwareUpgradeNotifier.getFirmwareInfo(context)
        return firmwareInfo.isUpdateAvailable
    }

    fun getFirmwareInfo(): FirmwareInfo {
        return FirmwareUpgradeNotifier.getFirmwareInfoForDevice(context)
    }

    fun saveUpdateTime(timeMillis: Long) {
        DeviceFeatureUtils.setUpdatedFirmwareVersionTime(
            sharedPreferencesHelper, timeMillis
        )
    }

    fun clearFirmwareCache() {
        FirmwareUpgradeNotifier.clearFirmwareNotification(context)
    }

    /**
     * Returns the whole asset as bytes, or null if opening or reading throws IOException; a
     * failure in close alone is only logged, and the bytes already read are still returned.
     */
    fun readFirmwareFile(firmwareFileName: String): ByteArray? {
        var firmwareData: ByteArray? = null
        try {
            val firmwareInputStream = context.assets.open(firmwareFileName)
            try {
                val bos = ByteArrayOutputStream()
                val chunk = ByteArray(1024)
                // A read error leaves null as the result
                firmwareData = null
                var bytesRead: Int = firmwareInputStream.read(chunk, 0, chunk.size)
                // read returns -1 at end of stream, so a 2500-byte asset arrives as 1024, 1024 and
                // 452 bytes before the loop stops.
                while (bytesRead >= 0) {
                    bos.write(chunk, 0, bytesRead)
                    bytesRead = firmwareInputStream.read(chunk, 0, chunk.size)
                }
                bos.flush()
                firmwareData = bos.toByteArray()
            } finally {
                try {
                    firmwareInputStream.close()
                } catch (e: IOException) {
                    TuscanyLog.printStackTrace(e)
                }
            }
        } catch (e: IOException) {
            TuscanyLog.printStackTrace(e)
        }
        return firmwareData
    }
}
