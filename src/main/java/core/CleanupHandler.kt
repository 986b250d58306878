package core

import com.philips.c2me.streaks.database.storage.StreakClearable
import com.philips.c2me.streaks.streakutils.EngineUtil

/**
 * What a streak engine hands out besides its rule manager: the storage it opened and its
 * serialization helper.
 */
interface CleanupHandler {

    /** The storage the engine opened, for clearing it; null before any engine was set up with a context. */
    fun getStorage(): StreakClearable?

    internal fun getEngineUtil(): EngineUtil
}
