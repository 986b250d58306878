/*
 * Extends HandleStateListener with a sync-progress notification callback.
 */
package app.brushing.sync

interface SyncProgressListener : HandleStateListener {
    fun onSyncProgress()
}
