package app.device2

/**
 * Listener for connection state updates.
 */
interface ZalvoriaDeviceListener {
    /**
     * Triggered on a disconnection.
     *
     * @param zalvoriaDevice device that got disconnected.
     */
    fun onDisconnected(zalvoriaDevice: ZalvoriaDevice)

    /**
     * Triggered once a connection is successful and the services
     * of the device are registered
     *
     * @param zalvoriaDevice device that got connected
     */
    fun onConnected(zalvoriaDevice: ZalvoriaDevice)

    /**
     * Triggered when connection status changes to CONNECTING.
     *
     * @param zalvoriaDevice device that tries to connect
     */
    fun onConnecting(zalvoriaDevice: ZalvoriaDevice)

    /**
     * Called when connection failed.
     *
     * @param zalvoriaDevice  device that failed to connect
     * @param error the error of the failed connection
     */
    fun onFailedToConnect(
        zalvoriaDevice: ZalvoriaDevice,
        error: ZalvoriaBLEError
    )
}
