/*
 * Narrows the inherited offline session sync to routine sessions when it runs in the background.
 * For ROUTINE_SESSION, buildDownloadIndexes logs the available count and hands off to the
 * inherited buildSessionIndexes. Every other session type gets no indexes. Gyro compensation data
 * is logged but not used.
 */
package app.backgroundsync

import android.content.Context
import app.brushing.sync.OfflineSessionSyncListener
import ble.sync.SessionTypeBitmask
import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType
import com.philips.cdp.ohc.tuscany.ble.OfflineDataParser
import com.philips.cdp.ohc.tuscany.ble.OfflineSessionSync
import com.philips.cdp.ohc.utility.log.TuscanyLog
import session.data.SessionCompleteListener

class BackgroundOfflineSessionHandler(
        context: Context,
        offlineSessionsListener: OfflineSessionSyncListener,
        offlineSessionCompleteListener: SessionCompleteListener,
        offlineDataParser: OfflineDataParser
) : OfflineSessionSync(
    context,
    offlineSessionsListener,
    offlineSessionCompleteListener,
    offlineDataParser
) {

    companion object {}

    override fun buildDownloadIndexes(
        sessionType: SessionDataType,
        lastStoredSessionId: Int,
        latestSessionId: Int,
        availableSessionCount: Int
    ): List<SessionTypeBitmask> {

        return if (sessionType == SessionDataType.ROUTINE_SESSION) {
            TuscanyLog.d(
                message = "Number of Available Routine Session Stored in Handle: $availableSessionCount",
                tag = "BackgroundSync"
            )
            // The arguments go latest first, then last stored, which is the reverse of this
            // method's parameter order.
            buildSessionIndexes(latestSessionId, lastStoredSessionId, availableSessionCount)
        } else {
            emptyList()
        }
    }

    /**
     * The data parameter, null or not, is never read.
     */
    override fun onGyroCompensation(gyroCompensationData: ByteArray?) {
        TuscanyLog.d(
            message = "Offline Gyro Data from Sync Service",
            tag = "BackgroundSync"
        )
    }
}
