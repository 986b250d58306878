package com.philips.connectivity.bluetooth.adapter.internal.scanning

import android.app.PendingIntent
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import connectivity.logging.ConnectivityLog

/**
 * This class handles the android scanning results when using PendingIntent wih the android's BluetoothLeScanner#startScan method
 */
class PendingIntentScanReceiver : BroadcastReceiver() {
    /**
     * Listener for receiving scan results through a PendingIntent and processing them in the BLE-Adapter
     */
    interface ScanResultListener {
        fun onScanResults(scanResults: List<ScanResult>)
    }

    companion object {
        private const val TAG = "PendingIntentScanReceiver"
        private const val SCAN_RESULT_INTENT_ACTION = "com.philips.connectivity.bluetooth.adapter.ACTION_BLE_SCAN"
        private const val SCAN_PENDING_INTENT_REQUEST_CODE = 1001

        /**
         * Only one listener is held, and a later registration replaces the earlier one. It lives
         * in the companion because the system creates a new receiver instance for each broadcast.
         */
        private var scanResultListener: ScanResultListener? = null

        /**
         * Creates PendingIntent which can be used to get scan results with the android's BluetoothLeScanner#startScan method
         */
        fun createScanPendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, PendingIntentScanReceiver::class.java).setAction(SCAN_RESULT_INTENT_ACTION)
            // The fixed action, component and request code make every call resolve to the same
            // PendingIntent. The one passed to startScan can therefore be rebuilt to stop or
            // cancel it. FLAG_MUTABLE lets the system add the scan result extras.
            return PendingIntent.getBroadcast(
                context,
                SCAN_PENDING_INTENT_REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
        }

        /**
         * Registers a listener for listening to scan results sent to the PendingIntent received via the #createScanPendingIntent method
         */
        fun registerListener(scanResultListener: ScanResultListener) {
            Companion.scanResultListener = scanResultListener
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        if (intent.action != SCAN_RESULT_INTENT_ACTION) {
            ConnectivityLog.logVerbose(
                TAG,
                "Invalid intent action; expected $SCAN_RESULT_INTENT_ACTION and received ${intent.action}",
            )
            return
        }
        // -1 means the callback type extra is absent; such intents deliver nothing.
        val callbackType = intent.getIntExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, -1)
        if (callbackType != -1) {
            // The typed getParcelableArrayListExtra overload exists only from API 33 (TIRAMISU).
            val receivedScanResults = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra<ScanResult>(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT)
            } else {
                intent.getParcelableArrayListExtra(
                    BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT,
                    ScanResult::class.java,
                )
            }
            // A missing list, or no registered listener, drops the batch silently.
            receivedScanResults?.let {
                scanResultListener?.onScanResults(it)
            }
        }
    }
}
