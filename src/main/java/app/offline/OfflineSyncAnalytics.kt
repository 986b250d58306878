/*
 * Sorts an offline session download into full, failed or partial sync. Each result is sent as a
 * "sendData" action whose "specialEvents" entry names the case, and it is also written to the
 * Tuscany log and the crash log. trackOfflineSessions picks the case from the expected and
 * downloaded counts. Battery level is sent on its own as a "batteryLevel" value.
 */
package app.offline

import app.elvivik.support.CrashLogUtils
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.log.TuscanyLog

/** Tracks offline session sync and battery level analytics events. */
object OfflineSyncAnalytics {

    /**
     * Adds the download count and elapsed time to the given map and returns that same map. Seconds
     * are truncated by integer division, so 2500 ms becomes "2".
     */
    private fun addSessionStats(
        contextData: HashMap<String, String>,
        downloadedSessions: Int,
        timeTakenMillis: Long
    ): HashMap<String, String> {
        contextData["numberOfBrushingSessionsTransferred"] = downloadedSessions.toString()
        contextData["timeTakenToTransfer"] = ((timeTakenMillis / 1000).toInt()).toString()
        return contextData
    }

    fun trackFullSync(downloadedSessions: Int, timeTakenMillis: Long) {
        // Zero or negative downloads send nothing.
        if (downloadedSessions <= 0) return
        val contextData = HashMap<String, String>()
        contextData["specialEvents"] = "FullSync"
        addSessionStats(contextData, downloadedSessions, timeTakenMillis)
        TuscanyLog.i("Analytics", contextData.toString())
        CrashLogUtils.logLabeled("BLE", "trackOfflineSessionsTransferredFully = $contextData")
        AnalyticsTracker.trackAction("sendData", contextData)
    }

    private fun trackFailedSync(errorMessage: String) {
        val contextData = HashMap<String, String>()
        contextData["specialEvents"] = "FailSync"
        contextData["error"] = offlineErrorTag(errorMessage)
        TuscanyLog.i("Analytics", contextData.toString())
        CrashLogUtils.logLabeled("BLE", "trackOfflineSessionsTransferredFailed = $contextData")
        AnalyticsTracker.trackAction("sendData", contextData)
    }

    private fun trackPartialSync(
        numberOfOfflineSessions: Int,
        downloadedSessionCount: Int,
        timeTakenMillis: Long,
        errorMessage: String
    ) {
        val contextData = HashMap<String, String>()
        contextData["specialEvents"] = "PartialSync"
        // Holds the number of sessions not downloaded: for 10 expected and 7 downloaded, this is
        // "3".
        contextData["ServerResponse"] =
            (numberOfOfflineSessions - downloadedSessionCount).toString()
        contextData["error"] = offlineErrorTag(errorMessage)
        addSessionStats(contextData, downloadedSessionCount, timeTakenMillis)
        TuscanyLog.i("Analytics", contextData.toString())
        CrashLogUtils.logLabeled("BLE", "trackOfflineSessionsTransferredPartially = $contextData")
        AnalyticsTracker.trackAction("sendData", contextData)
    }

    private fun offlineErrorTag(errorMessage: String): String = "OfflineSync:$errorMessage"

    fun trackBatteryStatus(batteryStatus: Int) {
        // Negative levels are skipped, while 0 is still sent.
        if (batteryStatus > -1) {
            TuscanyLogger.logMessage("trackBatteryStatusAtConnection batteryStatus : $batteryStatus")
            trackBatteryLevel(batteryStatus.toString())
        }
    }

    private fun trackBatteryLevel(battery_level: String) {
        AnalyticsTracker.trackAction("sendData", "batteryLevel", battery_level)
    }

    fun trackOfflineSessions(
        downloadStartTime: Long,
        numberOfOfflineSessions: Int,
        downloadedSessionCount: Int,
        errorMessage: String
    ) {
        // Nothing is sent when no sessions were expected or the start time is 0.
        if (numberOfOfflineSessions <= 0 || downloadStartTime == 0L) return
        val remainingSessions = numberOfOfflineSessions - downloadedSessionCount
        // With 5 expected sessions: 5 downloaded leaves 0 remaining, which is a full sync. 0
        // downloaded leaves 5 remaining, which is a failed sync with no timing. 3 downloaded is a
        // partial sync. More downloaded than expected gives a negative remainder, which also falls
        // to partial.
        when {
            remainingSessions == 0 -> trackFullSync(
                downloadedSessionCount,
                System.currentTimeMillis() - downloadStartTime
            )
            remainingSessions == numberOfOfflineSessions -> trackFailedSync(errorMessage)
            else -> trackPartialSync(
                numberOfOfflineSessions,
                downloadedSessionCount,
                System.currentTimeMillis() - downloadStartTime,
                errorMessage
            )
        }
    }
}
