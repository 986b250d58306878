package ble.sync

import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType

interface OfflineSyncListener {
    /**
     * Called with the id from each active-session notification.
     */
    fun onSessionActivated(sessionId: Int)

    /**
     * Called when raw session data is received
     *
     */
    fun onRawSessionData(
        currentDownloadIndex: SessionTypeBitmask,
        rawSessionData: SessionDataBuffer
    )

    /**
     * Returns one bitmask per session to download, given the stored and latest ids and the count
     * available.
     */
    fun buildDownloadIndexes(
        sessionType: SessionDataType,
        lastStoredSessionId: Int,
        latestSessionId: Int,
        availableSessionCount: Int
    ): List<SessionTypeBitmask>

    /**
     * Called when Download of one session type is complete
     *
     */
    fun onSessionTypeComplete(sessionType: SessionDataType)

    /**
     * Called when Gyro compensation data is received
     *
     */
    fun onGyroCompensation(gyroCompensationData: ByteArray?)

}
