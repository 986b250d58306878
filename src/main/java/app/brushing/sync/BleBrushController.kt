package app.brushing.sync

import ble.BleResponseHandler

/**
 * Commands and state queries for the handle's Bluetooth link.
 */
interface BleBrushController {
    /**
     * Returns the indication if the handle is scanning for a device
     *
     * @return true if the handle is scanning
     */
    fun isScanning(): Boolean

    /**
     * Enables or disables the handle scan
     *
     * @param enable true to enable scan, false to disable
     */
    fun setScanEnabled(enable: Boolean, disconnectOthers: Boolean)

    /**
     * Stops the scan if the handle scanning procedure is enabled
     */
    fun stopScan(stopScanInProgress: Boolean)

    /**
     * Starts the handle discovery
     */
    fun startDiscovery()

    /**
     * Returns the indication if the handle discovery is in progress
     *
     * @return true if the handle is discovering
     */
    fun isDiscovering(): Boolean

    /**
     * Returns the indication if the handle is connected via Bluetooth
     *
     * @return true if the handle is connected
     */
    fun isConnected(): Boolean

    /**
     * Returns the indication if the handle is connected and ready for message exchange
     *
     * @return true if the handle is connected and ready
     */
    fun isReady(): Boolean

    /**
     * Takes the same flag that isReady() reports.
     */
    fun setReady(ready: Boolean)

    /**
     * Disconnect from the handle and release the related resources
     */
    fun disconnect()

    /**
     * Clear reference to the scanner and event handler weak references
     */
    fun releaseResources()

    /**
     * Sends the start session command to turn on the Ble notifications
     */
    fun startSession()

    /**
     * Sends the stop session command to turn off the Ble notifications
     */
    fun stopSession()

    /**
     * Setter for the listener to get brush head notifications
     *
     * @param brushHeadDetailsListener the new listener object to get the notifications or null if not interested anymore
     */
    fun setBrushHeadDetailsListener(brushHeadDetailsListener: BrushHeadDetailsListener?)

    fun deactivate()

    fun setBleResponseHandler(bleResponseHandler: BleResponseHandler)

    /**
     * Takes the stop reason as text, together with a ready flag.
     */
    fun notifyStopped(stoppedReason: String?, ready: Boolean)

    fun resetConnection()

    /**
     * Tells the controller whether a data extraction is running and who runs it; a controller
     * without extraction support ignores it.
     */
    fun updateDataExtraction(extraction: Any?, inProgress: Boolean) {}

    /**
     * On: the connector runs and the connected handle, idle (standby, the firmware screen), is
     * ready for the offline download; off deactivates the connector.
     */
    fun setActive(active: Boolean)

    /**
     * Switches the handle's brushing feedback (pressure and scrubbing) on or off.
     */
    fun setFeedbackEnabled(enable: Boolean)

    /**
     * Tells the handle link that the countdown before brushing runs or has ended.
     */
    fun setCountdownActive(active: Boolean)

    /**
     * Updates the link state, so that isConnected() reads a current value afterwards.
     */
    fun refresh()
}
