package ble.sync

import callback.DataService
import com.philips.cdp.ohc.connectivity.services.storage.SessionTypes

/**
 * Controls the offline download of stored sessions.
 */
interface OfflineSyncApi : DataService {

    /**
     * Passing null clears the listener.
     */
    fun setOfflineSyncListener(listener: OfflineSyncListener?)

    /**
     * Resets all download state.
     */
    fun resetOfflineDownloadState()

    /**
     * Signals that the SDK is ready (or not ready) to download sessions.
     *
     * @param readyToDownload true if downloading may proceed; false otherwise.
     */
    fun setReadyToDownload2(readyToDownload: Boolean)

    /**
     * Starts the offline sync.
     */
    fun startSync()

    /**
     * Cancels the current download.
     */
    fun cancel2()

    /**
     * Enables the download.
     */
    fun setDownloadEnabled(enabled: Boolean)

    /**
     * Sets the last stored gyro and brushing session ids before a download.
     *
     * @param lastStoredGyroSession The last stored gyro session id.
     * @param lastStoredBrushingSession The last stored brushing session id.
     */
    fun setLastStoredSessions(lastStoredGyroSession: Int, lastStoredBrushingSession: Int)

    /**
     * The list sets both the download order and which types are downloaded.
     */
    fun setSessionTypes(sessionTypes: List<SessionTypes>)
}
