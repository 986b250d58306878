package app.brushing.sync

import com.philips.cdp.ohc.utility.datamodel.model.session.Session

/**
 * Listener to be called during the Offline Session Download and Sync Process.
 */
public interface OfflineSessionSyncListener {
    /**
     * A session is being handled.
     *
     * @param session the Session that's being handled.
     */
    fun handleSession(session: Session)

    /**
     * Offline download and sync is completed.
     */
    fun onDownloadCompleted()

    /**
     * Returns the number of sessions that are currently stored.
     *
     * @return the number of sessions stored.
     */
    fun getStoredSessionCount(): Int

    /**
     * Resets the local counter for stored sessions.
     */
    fun resetStoredSessionCount()
}
