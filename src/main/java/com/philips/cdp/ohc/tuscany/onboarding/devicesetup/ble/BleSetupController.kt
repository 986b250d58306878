/*
 * Gives the device-setup screens one entry point for BLE work. Connection, scan and listener calls
 * pass to BleSessionHelper, which forwards them to its SessionManager2. Permission, location and
 * Bluetooth checks go to the injected helpers and to static utilities. The controller keeps no
 * state of its own; connection and scan state live in the session manager. The lifecycle hooks
 * hand scanning between the session and BleWorkManager: background may enable auto scan and start
 * worker scanning, and foreground stops worker scanning before starting the session.
 * postBleStatusEvents publishes the current readiness checks on the event bus.
 */
package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.Fragment
import app.brushing.sync.BleResponseListener
import bluetooth.BluetoothAvailability
import app.callback2.IntCallback
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.tuscany.ble.blesync.backgroundtask.workermanager.BleWorkManager
import com.philips.cdp.ohc.tuscany.data_extraction.EUDataActService
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.locationhelper.LocationPermissionResult
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.eventbus.postEvent
import androidx.activity.result.ActivityResultLauncher
import location.permission.BluetoothPermissionHelper
import location.permission.LocationPermissionHandler
import location.permission.LocationProviderHelper
import location.permission.NearbyPermissionHandler
import app.brushing2.BrushListener
import app.elvivik.support.CrashLogUtils
import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.FirmwareUpgradeNotifier

class BleSetupController internal constructor(
    private val context: Context,
    private val locationProviderHelper: LocationProviderHelper,
    private val locationPermissionHelper: LocationPermissionHandler,
    private val nearByPermissionHelper: NearbyPermissionHandler,
    private val sessionManagerHelper: BleSessionHelper
) {
    /**
     * Checks if the location provider is enabled on the device.
     *
     * @return `true` if the location provider is enabled, `false` otherwise.
     */
    private fun isLocationProviderEnabled(): Boolean {
        return locationProviderHelper.isLocationEnabled()
    }

    fun getNearByPermissionLauncher(fragment: Fragment): ActivityResultLauncher<Array<String>> {
        // The launcher comes from the nearby helper and is the one to pass to
        // requestNearByPermission.
        return nearByPermissionHelper.createPermissionLauncher(fragment)
    }

    fun getBrushingMode(): BrushMode.Mode {
        return sessionManagerHelper.getBrushingMode2()
    }

    /**
     * Disconnects from the handle.
     */
    fun disconnectHandle() {
        // The helper resets the session's state supplier first, then disconnects the BLE callback.
        sessionManagerHelper.disconnectHandle()
    }

    /**
     * Resumes the connection to the handle
     */
    fun reconnectHandle(bleResponseListener: BleResponseListener) {
        // The helper reads isConnected before restarting the connector, re-registers the listener
        // after the restart, and starts discovery only when a handle was connected before the
        // restart.
        sessionManagerHelper.reconnectHandle(bleResponseListener)
    }

    /**
     * Activates the scanner and connects to the device if no handle is connected yet.
     */
    fun connectToDevice() {
        // Scanning is always enabled with setScanEnabled(true, true); discovery starts only while
        // no handle is connected, so a call while connected only re-enables the scanner.
        sessionManagerHelper.connectToDevice()
    }

    /**
     * Initiates a scan for nearby Bluetooth devices.
     */
    fun startScanning() {
        // Scanning is enabled even with Bluetooth off, and the helper then returns early;
        // otherwise an unconnected callback gets resetConnection and a connected one has its
        // connector stopped.
        sessionManagerHelper.startScanning()
    }

    /**
     * Deactivates the scanner if requested, then closes the connection.
     */
    fun disconnectDevice(disconnectConnectedHandle: Boolean, deactivateScanner: Boolean) {
        // The disconnect always runs. The first flag matters only when deactivateScanner is true,
        // where it becomes setScanEnabled's second argument.
        sessionManagerHelper.disconnectDevice(disconnectConnectedHandle, deactivateScanner)
    }

    /**
     * Resets the connector, re-registers the response listener and optionally scans again.
     */
    fun disconnectAndRescan(bleResponseListener: BleResponseListener, scanAfterDisconnect: Boolean) {
        // The listener is re-registered after resetConnector, and stopConnector runs last, only
        // when scanAfterDisconnect is true.
        sessionManagerHelper.disconnectAndRescan(bleResponseListener, scanAfterDisconnect)
    }

    /**
     * Sets the response listener for Bluetooth Low Energy (BLE) device communication.
     *
     * @param bleResponseListener The response listener to handle BLE device callbacks.
     */
    fun registerBleResponseListener(bleResponseListener: BleResponseListener?) {
        // Each call wraps the listener in a new BleResponseHandler and sets it on the BLE
        // callback; a null listener is wrapped too.
        sessionManagerHelper.registerResponseListener(bleResponseListener)
    }

    /**
     * Registers a listener to handle device state changes.
     */
    fun registerDeviceListener(listener: IntCallback) {
        // The listener is installed as the battery level listener on the session's
        // getBleCallbackAsX callback.
        sessionManagerHelper.registerDeviceListener(listener)
    }

    /**
     * Registers a listener to handle device state changes.
     */
    fun registerDeviceUiListener(deviceUiListener: BrushListener?) {
        // Passed to the session manager's setHandleListener; null is forwarded as is.
        sessionManagerHelper.registerDeviceUiListener(deviceUiListener)
    }

    /**
     * Disconnect device and stop the scanner
     */
    fun deactivateScanner() {
        // Disables scanning with the disconnect flag set, then deactivates the BLE callback.
        sessionManagerHelper.deactivateScanner()
    }

    /**
     * Stops the ongoing Bluetooth Low Energy (BLE) scan.
     */
    fun stopScan() {
        sessionManagerHelper.stopScan()
    }

    /**
     * Resets the current BLE session.
     */
    fun resetSession() {
        sessionManagerHelper.resetSession()
    }

    /**
     * Releases the BLE session.
     */
    fun releaseBleResources() {
        sessionManagerHelper.releaseBleResources()
    }

    /**
     * Clears the current connection.
     */
    fun clearConnection() {
        sessionManagerHelper.clearConnection()
    }

    /**
     * Stops the location change notification.
     */
    fun clearRegKey(regKey: String) {
        // Use the same key given to startLocationPermission so the matching receiver is
        // unregistered.
        locationProviderHelper.unregisterReceiver(regKey)
    }

    /**
     * Both steps below need a current device from UtilityAppContext; with none, only the log line
     * runs.
     */
    fun handleAppBackground(launchedAppUpgradeComponent: Boolean) {
        CrashLogUtils.logLabeled(
            "BLE",
            "onAppGoingToBackground"
        )
        if (UtilityAppContext.getInstance().getDevice() != null) {
            // Auto scan is enabled only outside a brushing state and while EUDataActService is not
            // active.
            if (!sessionManagerHelper.sessionManager.isInBrushingState() && !EUDataActService.isActive) {
                sessionManagerHelper.enableAutoScan()
            }
            // This check is independent of the auto-scan check. Worker scanning starts only if no
            // discovery is in progress, no app upgrade component was launched and background sync
            // is allowed; for example, an ongoing discovery skips it even when sync is allowed.
            if (!isConnecting() && !launchedAppUpgradeComponent && DeviceFeatureUtils.isBackgroundSyncAllowed()) {
                BleWorkManager.startScanning(context)
            }
        }
    }

    fun handleAppForeground() {
        CrashLogUtils.logLabeled(
            "BLE",
            "onAppGoingToForeGround"
        )
        // Worker scanning stops before pauseHandle, which calls startSession on the BLE callback.
        BleWorkManager.stopScanning(context)
        sessionManagerHelper.pauseHandle()
    }

    fun startLocationPermission(regKey: String) {
        // Registers the location receiver under regKey; clearRegKey with the same key undoes it.
        locationProviderHelper.registerReceiver(regKey)
    }

    fun checkIfBleIsReady(): Boolean {
        // The checks short-circuit in order: Bluetooth, then an active session connector, then
        // permission, and the first false ends the check.
        return isBluetoothEnabled() && isScanning() && isLocationPermissionGranted()
    }

    /**
     * Returns true only when error22Fired is set, an update is available and
     * FirmwareUpgradeNotifier.isFirmwareBelowFixedVersion(connectedDevice,
     * oldFirmwareVersionNumber) holds; every other case is false.
     */
    fun needsFirmwareUpdate(
        error22Fired: Boolean,
        connectedDevice: Int
    ): Boolean {
        val tag = "ERROR22_FIRMWARE_UPDATE"
        TuscanyLog.d(tag, "error22Fired:$error22Fired, $connectedDevice")
        // Firmware info is read even when error22Fired is false, but that path still returns
        // false; for example, error22Fired=false with an update available gives false.
        val firmwareInfo =
            FirmwareUpgradeNotifier.getFirmwareInfoForDevice(context)
        if (error22Fired) {
            TuscanyLog.d(tag, "fw available=" + firmwareInfo.isUpdateAvailable)
            // isUpdateAvailable is tested first, so the version comparison runs only when an
            // update exists.
            val isOldFirmware = firmwareInfo.isUpdateAvailable && FirmwareUpgradeNotifier.isFirmwareBelowFixedVersion(
                connectedDevice,
                firmwareInfo.oldFirmwareVersionNumber
            )
            if (isOldFirmware) {
                return true
            }
        }
        return false
    }

    fun requestLocationPermission(
        context: Context,
        permissionResultLauncher: ActivityResultLauncher<Array<String>>
    ) {
        locationPermissionHelper.requestLocationPermission(context, permissionResultLauncher)
    }

    fun getLocationPermissionLauncher(fragment: Fragment): ActivityResultLauncher<Array<String>> {
        return locationPermissionHelper.createPermissionLauncher(fragment)
    }

    /**
     * The check goes through BluetoothPermissionHelper with the stored context, not through
     * locationPermissionHelper.
     */
    fun isLocationPermissionGranted(): Boolean {
        return BluetoothPermissionHelper.hasPermission(context)
    }

    /**
     * Uses the context passed in rather than the stored one; postBleStatusEvents passes the stored
     * one.
     */
    fun getLocationPermissionResult(context: Context): LocationPermissionResult {
        return locationPermissionHelper.getLocationPermissionResult(context)
    }

    fun isNearByPermissionGranted(context: Context): Boolean {
        return nearByPermissionHelper.isNearbyEnabled(context)
    }

    fun requestNearByPermission(
        context: Context,
        permissionLauncher: ActivityResultLauncher<Array<String>>
    ) {
        nearByPermissionHelper.requestNearbyPermission(context, permissionLauncher)
    }

    fun getHandleState(): HandleState {
        return sessionManagerHelper.getHandleState2()
    }

    /**
     * The annotation silences lint's API-level warnings for the calls in this method.
     */
    @SuppressLint("NewApi")
    fun postBleStatusEvents() {
        // Four events are posted one by one, each value read at posting time: Bluetooth, location
        // provider and nearby as Booleans, and the location permission as a
        // LocationPermissionResult.
        postEvent(EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS, isBluetoothEnabled())
        postEvent(
            EventBusKey.BLE_LOCATION_PROVIDER_ENABLED_STATUS,
            isLocationProviderEnabled()
        )
        postEvent(
            EventBusKey.BLE_LOCATION_PERMISSION_GRANTED_STATUS,
            getLocationPermissionResult(context)
        )
        postEvent(
            EventBusKey.BLE_NEAR_BY_PROVIDER_ENABLED_STATUS,
            isNearByPermissionGranted(context)
        )
    }

    /**
     * Returns the handle mode the session last received from the handle, or 0 before any was
     * received.
     */
    fun getConnectionState(): Int {
        return sessionManagerHelper.getConnectedDeviceCount()
    }

    fun isBluetoothEnabled(): Boolean {
        return BluetoothAvailability.isFeatureEnabled(context)
    }

    fun isDeviceConnected(): Boolean {
        // Reports the session manager's isWatsonCalibrated flag.
        return sessionManagerHelper.hasConnectedDevice()
    }

    fun isScanning(): Boolean {
        // True while the session manager's connector is active; checkIfBleIsReady depends on it.
        return sessionManagerHelper.isScanning()
    }

    fun isConnectedToHandle(): Boolean {
        return sessionManagerHelper.isHandleConnected()
    }

    fun isConnecting(): Boolean {
        // True while the BLE callback is discovering; handleAppBackground then skips worker
        // scanning.
        return sessionManagerHelper.isConnecting()
    }

    fun isFirmwareUpdateAvailable(): Boolean {
        val firmwareInfo =
            FirmwareUpgradeNotifier.getFirmwareInfoForDevice(context)
        // Both must hold: an update is available and FirmwareUpgradeNotifier marks it mandatory,
        // so an optional update gives false.
        return firmwareInfo.isUpdateAvailable && FirmwareUpgradeNotifier.isMandatoryFirmwareUpdateRequired()
    }

    fun isLocationServicesEnabled(): Boolean {
        // Answered by BluetoothAvailability.isReady, not by locationProviderHelper as in
        // isLocationProviderEnabled.
        return BluetoothAvailability.isReady(context)
    }
}
