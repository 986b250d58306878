/*
 * Sets up background download of offline brushing sessions from a connected device. start() takes
 * the device's service registry, resets its download state, attaches one of three sync handler and
 * parser pairs, restores the last stored ids and finally marks the registry ready to download. The
 * pair depends on the cached device's model number and on several firmware and product-type flags.
 * The registry lives in a lateinit field, so stop() and every private step work only after start()
 * has run.
 */
package com.philips.cdp.ohc.tuscany.ble.blesync

import android.content.Context
import app.backgroundsync.BackgroundOfflineSessionHandler
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.DeviceFeatureUtils
import app.brushing.sync.OfflineBrushingSyncHandler
import app.brushing.sync.OfflineSessionSaver
import app.device2.DelegatingDevice
import app.device2.ZalvoriaDevice
import com.philips.cdp.ohc.connectivity.services.storage.SessionTypes
import com.philips.cdp.ohc.tuscany.ble.AlternateSessionParser
import com.philips.cdp.ohc.tuscany.ble.OfflineDataParser
import com.philips.cdp.ohc.tuscany.ble.OfflineSessionProcessor
import com.philips.cdp.ohc.tuscany.ble.OfflineSessionSync
import com.philips.cdp.ohc.tuscany.ble.SessionSummaryParser
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import session.data.SessionCompleteListener

open class OfflineSessionDownloaderBackground(
    private val context: Context,
    private val offlineSessionCompleteListener: SessionCompleteListener
) {

    /**
     * Looked up in the app cache again on every access; null when there is no cache or no device
     * in it.
     */
    private val cachedDevice: Device?
        get() = AppCacheHelper.getCacheFor(context)?.device

    // True when the device's model number matches one of the listed device families
    private fun isSpecificDevice(device: Device?): Boolean {

        // Each entry is a Device check that takes a model number; the loop below stops at the
        // first that matches.
        val deviceCheckFunctions = listOf(
                Device::isShanghaiDevice,
                Device::isExpertClean,
                Device::isOsakaDevice,
                Device::isCairo1Device,
                Device::isCairo2Device,
                Device::isXianDevice
        )

        // A null device skips the loop and gives false.
        device?.let { liveDevice ->
            for (checkFunction in deviceCheckFunctions) {
                if (checkFunction(liveDevice.modelNumber)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Re-evaluated on each access; any one of the firmware check or the five product-type flags
     * makes it true.
     */
    private val isLegacyDevice: Boolean
        get() =
            DeviceFeatureUtils.isFirmwareVersionSupported() ||
                ConnectedProductHelper.isProductTypeOne ||
                ConnectedProductHelper.isProductTypeTwo ||
                ConnectedProductHelper.isProductTypeThree ||
                ConnectedProductHelper.isProductTypeFour ||
                ConnectedProductHelper.isProductTypeFive

    /**
     * Assigned only in start(); calling stop() first throws UninitializedPropertyAccessException.
     */
    private lateinit var zalvoriaDeviceFeatures: DelegatingDevice

    /**
     * Does nothing unless the app cache exists and holds a profile.
     */
    private fun restoreSyncState() {
        val appModule = AppCacheHelper.getCacheFor(context)
        if (appModule != null && appModule.profile != null) {
            val pref = SharedPreferencesHelper.getInstance(context)
            val lastStoredGyroData = pref.syncPreference.lastStoredGyroCompensationData
            val lastStoredSessionId = pref.syncPreference.lastStoredSessionId
            // Both values pass through Short before being handed on as Int, so
            // setLastStoredSessions only ever receives numbers in the range -32768..32767.
            val shortLastStoredGyroData = lastStoredGyroData.toShort()
            val shortLastStoredSessionId = lastStoredSessionId.toShort()
            zalvoriaDeviceFeatures.setLastStoredSessions(shortLastStoredGyroData.toInt(), shortLastStoredSessionId.toInt())
            TuscanyLog.d("BackgroundSync", "Last stored gyro data: $shortLastStoredGyroData  Session Id: $shortLastStoredSessionId")
        }

    }

    /**
     * Specific model with a legacy flag gets OfflineSessionProcessor with SessionSummaryParser;
     * specific model without one gets BackgroundOfflineSessionHandler with AlternateSessionParser;
     * any other device gets the base OfflineSessionSync with OfflineDataParser.
     */
    private fun startSessionDownload() {
        val offlineSessionSync: OfflineSessionSync
        if (isSpecificDevice(cachedDevice)) {
            if (isLegacyDevice) {
                val handler = OfflineSessionSaver(context, null)
                val parser = SessionSummaryParser()
                offlineSessionSync = OfflineSessionProcessor(context, handler, offlineSessionCompleteListener, parser)
            } else {
                val handler = OfflineBrushingSyncHandler(context)
                offlineSessionSync = BackgroundOfflineSessionHandler(context, handler, offlineSessionCompleteListener, AlternateSessionParser())
            }
        } else {
            val handler = OfflineBrushingSyncHandler(context)
            offlineSessionSync = OfflineSessionSync(context, handler, offlineSessionCompleteListener, OfflineDataParser())
        }
        // Which session types are requested depends on whether the device supports IMU data.
        zalvoriaDeviceFeatures.setSessionTypes(SessionTypes.sessionTypesFor(DeviceFeatureUtils.isImuSupported()))
        zalvoriaDeviceFeatures.setOfflineSyncListener(offlineSessionSync)
        zalvoriaDeviceFeatures.setDownloadEnabled(true)
        // Runs after the listener is attached and download is enabled, and before start() sets the
        // ready flag.
        restoreSyncState()
    }

    private fun enableSyncMode() {
        zalvoriaDeviceFeatures.setReadyToDownload2(true)
    }

    /**
     * Order is reset, configure and restore, then set ready; the registry comes from the handle
     * and a null one throws IllegalStateException.
     */
    fun start(tuscanyHandle: ZalvoriaDevice) {
        TuscanyLog.d("BackgroundSync", "OfflineSessionDownloaderBackground, Start downloading offline sessions")
        zalvoriaDeviceFeatures = checkNotNull(tuscanyHandle.serviceRegistry)
        zalvoriaDeviceFeatures.resetOfflineDownloadState()
        startSessionDownload()
        enableSyncMode()
    }

    /**
     * Clears only the ready flag; the listener and the download-enabled setting stay as start()
     * left them.
     */
    fun stop() {
        zalvoriaDeviceFeatures.setReadyToDownload2(false)
    }

    companion object
}
