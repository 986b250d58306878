/*
 * Adds a "last synced" label to a card state, built from a sync timestamp given at construction.
 * The label is a pair of a number and a string resource. It is computed when the object is
 * created, and recomputed against the current time only when refresh is called, so it goes stale
 * between refreshes.
 */
package app.devicestate

import app.elvivik.support.TimeUtils
import com.philips.ohc.sonicpro.R

open class SyncTimestampState(private val syncTimestamp: Long) : DeviceState() {
    /**
     * Runs during construction, before subclass fields are set, using only syncTimestamp.
     */
    private var syncedLabel2 = computeSyncedLabel()

    override fun getSyncedLabel(): Pair<Int, Int> {
        return syncedLabel2
    }

    override fun refresh() {
        setSyncedLabel(computeSyncedLabel())
    }

    private fun computeSyncedLabel(): Pair<Int, Int> {
        var syncedLabelTime = -1
        var syncedLabelRes = -1
        // A timestamp of -1 or below leaves the label as (-1, -1), meaning no sync is known.
        if (syncTimestamp > -1) {
            val currentTimeMillis = System.currentTimeMillis()
            val intHours = TimeUtils.hoursBetween(syncTimestamp, currentTimeMillis)
            // If hoursBetween gives 5, the label is (5, SYNCED_HOURS_AGO). If it gives 30, the
            // label uses daysBetween with SYNCED_DAYS_AGO. If it gives 0 or less, for example a
            // timestamp in the future, the label is (-1, SYNCED_TODAY).
            if (intHours in 1..23) {
                syncedLabelTime = intHours
                syncedLabelRes = R.string.SYNCED_HOURS_AGO
            } else if (intHours > 23) {
                syncedLabelTime = TimeUtils.daysBetween(syncTimestamp, System.currentTimeMillis())
                syncedLabelRes = R.string.SYNCED_DAYS_AGO
            } else {
                // it means that it is today
                syncedLabelRes = R.string.SYNCED_TODAY
            }
        }
        return Pair(syncedLabelTime, syncedLabelRes)
    }

    fun setSyncedLabel(syncedLabel2: Pair<Int, Int>) {
        this.syncedLabel2 = syncedLabel2
    }
}
