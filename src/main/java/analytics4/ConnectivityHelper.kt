package analytics4

import android.content.Context
import app.device2.ZalvoriaDevice
import com.philips.cdp.ohc.tuscany.ble.storedsessionstates.OfflineDownloadState
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.log.TuscanyLog

/**
 * Reports the handle connection life cycle (connecting, connected, failed, disconnected, scan
 * errors) and the invalid-charger count to analytics. A failed connection is remembered until the
 * next successful one, so the disconnect report can tell the two apart.
 */
object ConnectivityHelper {
    private const val TAG = "ConnectivityHelper"
    private const val SEND_DATA = "sendData"

    private var connectionFailed = false

    fun setConnectionFailed(failed: Boolean) {
        connectionFailed = failed
    }

    fun logConnecting() {
        TuscanyLog.i(TAG, "connecting to handle")
        AnalyticsTracker.trackActionStartEvent("handleConnection")
    }

    fun logConnected(context: Context) {
        TuscanyLog.i(TAG, "handle connected")
        AnalyticsTracker.trackActionEndEvent("handleConnection")
        AnalyticsTracker.trackAction(SEND_DATA, "connectionStatus", "connected")
    }

    /**
     * A background (offline sync) connection.
     */
    fun recordConnection(context: Context) {
        AnalyticsTracker.trackAction(SEND_DATA, "connectionStatus", "backgroundConnected")
    }

    fun logFirstConnectionFailure(handle: ZalvoriaDevice) {
        AnalyticsTracker.trackAction(SEND_DATA, "connectionStatus", "firstConnectionFailed")
    }

    fun logDisconnected(offlineDownloadState: OfflineDownloadState, handle: ZalvoriaDevice) {
        val status = if (connectionFailed) "disconnectedAfterFailure" else "disconnected"
        AnalyticsTracker.trackAction(SEND_DATA, "connectionStatus", "$status:${offlineDownloadState.name}")
    }

    fun logScanError(context: Context) {
        AnalyticsTracker.trackAction(SEND_DATA, "connectionStatus", "scanError")
    }

    fun logError(message: String) {
        TuscanyLog.e(TAG, message)
        AnalyticsTracker.sendTechnicalError(TAG, message)
    }

    /**
     * Called when brushing is interrupted; the interruption is reported with the current
     * connection result.
     */
    fun refreshConnectivity(context: Context) {
        AnalyticsTracker.trackAction(SEND_DATA, "connectionStatus", if (connectionFailed) "interruptedFailed" else "interrupted")
    }

    fun sendInvalidChargerCount(count: Int) {
        AnalyticsTracker.trackAction(SEND_DATA, "invalidChargerCount", count.toString())
    }
}
