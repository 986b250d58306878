package app.brushing.sync

/**
 * Receives the outcome of BLE operations on the handle, delivered on the main thread by
 * BleResponseHandler.
 */
interface BleResponseListener {
    fun onBluetoothEnabled()
    fun onBluetoothDisabled()
    fun onNotificationsEnabled()
    fun onDataReceived()
    fun onReset()
    fun onRead()
    fun onMultipleHandles(handleCount: Int)
    fun onWrite()
    fun onDeviceReady()
    fun onScanStarted()
    fun onDeviceFound()
    fun onScanFinished()
    fun onScanStopped()
    fun onScanError(errorCode: Int, errorMessage: String?)
    fun onSetEnabled(enabled: Boolean)
    fun onConnected()
    fun onDisconnected()
    fun onCancelled()
    fun onPairingRequired()
    fun onTimeout()
    fun onRetry()
    fun onProgress()
    fun onFinished()
}
