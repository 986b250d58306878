package appstate

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import config.ConfigDevice

/**
 * Holds the app's state items in one snapshot list, so Compose readers observe every change to it.
 * The same list is returned on every call.
 */
class StateStore {
    private val stateItems: SnapshotStateList<ConfigDevice> = mutableStateListOf()

    fun getStateItems(): SnapshotStateList<ConfigDevice> = stateItems
}
