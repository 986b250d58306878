/*
 * Answers the settings screen's feature checks from ProductConfig, ApplicationCache and
 * TuscanyUtils, and drives the data extraction flow through DataExtractionOperations.
 * runDataExtraction gives device selection a callback into startDataExtraction, which branches on
 * the cached device. The completion callbacks passed to showDeviceSelection and to the service's
 * startDataExtraction both lead to syncOfflineSessions2, which re-enables session download when
 * the link is up. Coroutines run on the main dispatcher under a job cancelled in onCleared.
 */
package com.philips.cdp.ohc.tuscany.menu.settings

import androidx.lifecycle.ViewModel
import app.elvivik.support.ProductSupportChecker
import app.elvivik.support.TuscanyUtils
import app.brushing2.SessionManager2
import app.device2.ZalvoriaDevice
import app.dart.DartUtils
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.data_extraction.manager.DataExtractionOperations
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val productConfig: ProductConfig,
    private val applicationCache: ApplicationCache,
    private val dataExtractionService: DataExtractionOperations,
    private val sessionManager: SessionManager2
) : ViewModel() {

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the scope, so a later
     * extraction can still launch; onCleared cancels everything still running.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun isFeatureEnabledForProduct(): Boolean {
        return ProductSupportChecker.isPhCloudUnsupported(productConfig)
    }

    fun isUserLoggedIn(): Boolean {
        return TuscanyUtils.isUserLoggedIn()
    }

    fun isModelSupported(): Boolean {
        // No cached device means false, so the brush reorder row is not shown.
        val device = applicationCache.device ?: return false
        return DartUtils.isDartSupportedModel(productConfig, device.modelNumber)
    }

    fun isDataExtractionEnabled(): Boolean {
        // Missing country-based details count as disabled.
        return productConfig.countryBasedProductDetails?.isDataExtractionEnabled ?: false
    }

    private fun isDeviceConnectedAndBluetoothOn(connectedDevice: ZalvoriaDevice?): Boolean {
        // All three must hold: a non-null device, a connected BLE callback and Bluetooth enabled;
        // the null check runs first and short-circuits the rest.
        return connectedDevice != null && sessionManager.bleCallback.isConnected() && sessionManager.bleConnector.isBluetoothEnabled()
    }

    fun runDataExtraction() {
        // startDataExtraction is passed as a function reference; the trailing lambda lets the
        // service trigger a session resync whenever it chooses.
        dataExtractionService.showDeviceSelection(::startDataExtraction) { syncOfflineSessions2() }
    }

    private fun startDataExtraction() {
        val device : ZalvoriaDevice? = applicationCache.zalvoriaDevice
        // Three cases: no cached device goes to prepareExtraction with an empty callback, a
        // disconnected device gets the handle error, and a connected one starts extraction.
        if (device != null) {
            if (device.isConnected()) {
                scope.launch {
                    // Runs before startDataExtraction inside the same coroutine, so the service
                    // has the current session manager before extraction begins.
                    dataExtractionService.onSessionChanged(sessionManager)
                    dataExtractionService.startDataExtraction { syncOfflineSessions2() }
                }
            } else {
                dataExtractionService.showHandleError()
            }
        } else {
            dataExtractionService.prepareExtraction {}
        }

    }

    /**
     * In case that we run data extraction flow we need to refresh the sessions when the data extraction
     * flow is finished or canceled
     */
    private fun syncOfflineSessions2() {
        val device = applicationCache.zalvoriaDevice
        val serviceRegister = device?.serviceRegistry
        val isHandleConnected = sessionManager.bleCallback.isConnected()
        val isBluetoothEnabled = sessionManager.bleConnector.isBluetoothEnabled()
        TuscanyLog.i("BLE_DATA_EXTRACTION", "syncOfflineSessions() connected device: $device, isHandleConnected: $isHandleConnected, isBluetoothEnabled: $isBluetoothEnabled")
        // Download is re-enabled and the callback marked ready only when the link is fully up;
        // otherwise the method just logs the state.
        if (isDeviceConnectedAndBluetoothOn(device) ){
            serviceRegister?.setDownloadEnabled(true)
            sessionManager.bleCallback.setReady(true)
        }
    }
}
