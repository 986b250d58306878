/*
 * Validates the given CleanupTask through CleanupTaskHolder, then builds a StreakEngineImpl from
 * its encryption key.
 */
package streaks

import database.CleanupTask
import state.CleanupTaskHolder

class StreakEngineProvider {

    fun createEngine(configuration: CleanupTask): StreakEngineFactory {

        CleanupTaskHolder.validate(configuration)

        return StreakEngineImpl(configuration.encryptionKey)

    }
}
