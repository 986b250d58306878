/*
 * Returns the shared state store's items as a Compose snapshot list of devices.
 */
package compose.state2

import androidx.compose.runtime.snapshots.SnapshotStateList
import appstate.AppContainer
import config.ConfigDevice

class SessionListProvider {

    fun getSessionList(): SnapshotStateList<ConfigDevice> =
        AppContainer.getStateStore().getStateItems()
}
