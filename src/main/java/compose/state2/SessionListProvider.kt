package compose.state2

import androidx.compose.runtime.snapshots.SnapshotStateList
import appstate.AppContainer
import appstate.StateItem

class SessionListProvider {

    /**
     * Each call asks AppContainer for the state store; nothing is cached here.
     */
    fun getSessionList(): SnapshotStateList<StateItem> =
        AppContainer.getStateStore().getStateItems()
}
