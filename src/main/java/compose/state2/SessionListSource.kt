/*
 * Abstracts where the Compose snapshot list of devices comes from.
 */
package compose.state2

import androidx.compose.runtime.snapshots.SnapshotStateList
import config.ConfigDevice

interface SessionListSource {
    fun getSessionList(): SnapshotStateList<ConfigDevice>
}
