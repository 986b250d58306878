/*
 * Callbacks marking the start and the end of a sync.
 */
package app.brushing.sync

interface SyncStateListener {
    fun onSyncStarted()
    fun onSyncFinished()
}
