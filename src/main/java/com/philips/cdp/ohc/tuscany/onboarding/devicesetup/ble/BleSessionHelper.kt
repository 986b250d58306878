package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble

import ble.BleResponseHandler
import app.brushing.sync.BleResponseListener
import app.callback2.IntCallback
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode
import app.brushing2.BrushListener
import app.brushing2.SessionManager2

/**
 * Thin wrapper over SessionManager2. Most calls fetch getBleCallback() again each time rather than
 * keeping it.
 */
class BleSessionHelper(val sessionManager: SessionManager2) {
    /**
     * Returns the current brushing mode.
     */
    fun getBrushingMode2(): BrushMode.Mode {
        return sessionManager.getBrushMode()
    }

    /**
     * Returns the current handle state.
     */
    fun getHandleState2(): HandleState {
        return sessionManager.getHandleState()
    }

    /**
     * Checks if the device is currently connected to a BLE device.
     */
    fun hasConnectedDevice(): Boolean {
        return sessionManager.isWatsonCalibrated()
    }

    /**
     * Checks if the scanning mode is currently active.
     */
    fun isScanning(): Boolean {
        return sessionManager.isConnectorActive()
    }

    /**
     * Checks if the device is currently connected to a handle.
     */
    fun isHandleConnected(): Boolean {
        return sessionManager.getBleCallback().isConnected()
    }

    /**
     * Checks if the device is currently connecting to a handle.
     */
    fun isConnecting(): Boolean {
        return sessionManager.getBleCallback().isDiscovering()
    }

    /**
     * The handle mode (intensity) the session last heard from the handle; 0 before any.
     */
    fun getConnectedDeviceCount(): Int {
        return sessionManager.getHandleModeOrZero()
    }

    /**
     * Enables automatic scanning mode for the BLE connection.
     */
    fun enableAutoScan() {
        sessionManager.setWatsonEnabled(true)
    }

    /**
     * Notifies the BLE callback that the app has come to the foreground.
     */
    fun pauseHandle() {
        sessionManager.getBleCallback().startSession()
    }

    /**
     * Resets the state supplier and disconnects the currently connected handle.
     */
    fun disconnectHandle() {
        // The state supplier is reset before the disconnect is issued.
        sessionManager.getStateSupplier().reset()
        sessionManager.getBleCallback().disconnect()
    }

    /**
     * Restarts the connector, re-registers the response listener and connects again if the callback asks for it.
     */
    fun reconnectHandle(bleResponseListener: BleResponseListener) {
        // shouldReconnect is read before restartConnector, so the decision reflects the state
        // before the restart. The listener is set before connect is called.
        val resume = sessionManager.getBleCallback().isConnected()
        sessionManager.restartConnector()
        registerResponseListener(bleResponseListener)
        if (resume) {
            sessionManager.getBleCallback().startDiscovery()
        }
    }

    /**
     * Registers a listener to handle device state changes.
     */
    fun registerDeviceListener(listener: IntCallback) {
        sessionManager.getBleCallbackAsX().setBatteryLevelListener(listener)
    }


    /**
     * Sets the response listener for Bluetooth Low Energy (BLE) device communication.
     * @param bleResponseListener The response listener to handle BLE device callbacks.
     */
    fun registerResponseListener(bleResponseListener: BleResponseListener?) {
        // Builds a new BleResponseHandler on every call. A null listener is passed into it
        // unchanged.
        sessionManager.getBleCallback().setBleResponseHandler(BleResponseHandler(bleResponseListener))
    }

    /**
     * Stops the ongoing Bluetooth Low Energy (BLE) scan.
     */
    fun stopScan() {
        sessionManager.getBleCallback().stopScan(true)
    }

    /**
     * Switches the session to stand-by or brushing.
     */
    fun clearPendingState() {
        sessionManager.switchToStandByOrBrushing()
    }

    /**
     * Resets the current BLE session.
     */
    fun resetSession() {
        sessionManager.switchToBrushingOrStandBy()
    }

    /**
     * Registers a listener for device UI updates.
     */
    fun registerDeviceUiListener(deviceUiListener: BrushListener?) {
        sessionManager.setHandleListener(deviceUiListener)
    }

    /**
     * Switches the session to no brushing.
     */
    fun releaseBleResources() {
        sessionManager.switchToNoBrushing()
    }

    /**
     * Stops the Watson analysis.
     */
    fun clearConnection() {
        sessionManager.stopWatsonAnalysis()
    }

    /**
     * Activates the scanner and connects if no handle is connected yet.
     */
    fun connectToDevice() {
        // The scanner is activated first. connect is skipped when a handle is already connected,
        // so repeat calls leave an existing connection alone.
        sessionManager.getBleCallback().setScanEnabled(true, true)
        if (!sessionManager.getBleCallback().isConnected()) sessionManager.getBleCallback()
            .startDiscovery()
    }

    /**
     * Activates the scanner and starts scanning if no handle is connected yet.
     */
    fun startScanning() {
        // Same order as connectToDevice, but it starts a scan instead of connecting: an inactive
        // connector starts its session and scans, an active one scans again. With Bluetooth off
        // nothing starts here; the connector scans once Bluetooth is switched on.
        sessionManager.getBleCallback().setScanEnabled(true, true)
        if (!sessionManager.getBleConnector().isBluetoothEnabled()) return
        if (!sessionManager.getBleCallback().isConnected()) sessionManager.getBleCallback()
            .resetConnection()
        else sessionManager.stopConnector()
    }

    /**
     * Deactivates the scanner if requested, then closes the connection.
     */
    fun disconnectDevice(disconnectConnectedHandle: Boolean, deactivateScanner: Boolean) {
        // The scanner is deactivated only when deactivateScanner is true, and
        // disconnectConnectedHandle is used only in that case. closeConnection always runs.
        if (deactivateScanner) sessionManager.getBleCallback()
            .setScanEnabled(false, disconnectConnectedHandle)
        sessionManager.getBleCallback().disconnect()
    }

    /**
     * Stops the currently active Bluetooth Low Energy (BLE) scanner.
     */
    fun deactivateScanner() {
        // Always passes true in the position that disconnectDevice fills from
        // disconnectConnectedHandle, and then calls deactivate.
        sessionManager.getBleCallback().setScanEnabled(false, true)
        sessionManager.getBleCallback().deactivate()
    }


    /**
     * Resets the connector and re-registers the response listener.
     * @param scanAfterDisconnect True to scan again after disconnecting.
     */
    fun disconnectAndRescan(
        bleResponseListener: BleResponseListener,
        scanAfterDisconnect: Boolean
    ) {
        // The listener is re-registered after resetConnector. stopConnector runs only when
        // scanAfterDisconnect is true.
        sessionManager.resetConnector()
        registerResponseListener(bleResponseListener)
        if (scanAfterDisconnect) sessionManager.stopConnector()
    }
}
