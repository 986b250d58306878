/*
 * Routes BLE events, posted as Message objects, to a BleResponseListener by their what code. Only
 * codes 1 to 4, 7, 9, 11, 13 and 18 to 32 map to callbacks. Every other code falls through to an
 * error log. Codes 11 and 23 also read values from the message's data bundle.
 */
package ble

import android.os.Handler
import android.os.Looper
import android.os.Message

import app.brushing.sync.BleResponseListener

import com.philips.cdp.ohc.utility.log.TuscanyLog

/**
 * Delivers BLE responses to the listener on the main thread, one message code per callback.
 * Any additional information is read from the message data.
 */
open class BleResponseHandler(private val listener: BleResponseListener?) : Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        // With no listener, every message is logged and dropped, including messages with unknown
        // codes.
        listener ?: run {
            TuscanyLog.e(TAG, "BleResponseListener is null, cannot execute operation : ${msg.what}")
            return
        }

        when (msg.what) {
            1 -> listener.onBluetoothEnabled()
            2 -> listener.onBluetoothDisabled()
            3 -> listener.onNotificationsEnabled()
            4 -> listener.onDataReceived()
            7 -> listener.onReset()
            9 -> listener.onRead()
            11 -> {
                // A missing MULTIPLE_HANDLE_COUNT key makes Bundle.getInt return 0.
                listener.onMultipleHandles(msg.data.getInt("MULTIPLE_HANDLE_COUNT"))
            }
            13 -> listener.onWrite()
            18 -> listener.onDeviceReady()
            19 -> listener.onScanStarted()
            20 -> listener.onDeviceFound()
            21 -> listener.onScanFinished()
            22 -> listener.onScanStopped()
            // If the keys are absent, the error code defaults to 0 and the message string to null.
            23 -> listener.onScanError(
                msg.data.getInt("SCAN_ERROR_CODE"),
                msg.data.getString("SCAN_ERROR_MEG")
            )
            // This code only ever passes true. No code here calls onSetEnabled with false.
            24 -> listener.onSetEnabled(true)
            25 -> listener.onConnected()
            26 -> listener.onDisconnected()
            27 -> listener.onCancelled()
            28 -> listener.onPairingRequired()
            29 -> listener.onTimeout()
            30 -> listener.onRetry()
            31 -> listener.onProgress()
            32 -> listener.onFinished()
            else -> {
                TuscanyLog.e(TAG, "Unknown message received in BleResponseHandler : ${msg.what}")
            }
        }
    }

    companion object {
        private const val TAG = "BLE"
    }
}
