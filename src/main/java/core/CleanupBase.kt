package core

import com.philips.c2me.streaks.database.storage.StreakClearable
import com.philips.c2me.streaks.streakutils.EngineUtil
import state.LaunchState

/**
 * Shared part of the streak engines: the storage is the one kept in LaunchState, so every engine
 * sees the same database.
 */
abstract class CleanupBase : CleanupHandler {

    private val engineUtil = EngineUtil()

    override fun getStorage(): StreakClearable? = LaunchState.streakDataStore as? StreakClearable

    override fun getEngineUtil(): EngineUtil = engineUtil
}
