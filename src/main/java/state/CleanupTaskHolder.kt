package state

import database.CleanupTask

/**
 * Holds the configuration the streak engine was last created with.
 */
object CleanupTaskHolder {

    var cleanupTask: CleanupTask? = null
        private set

    /**
     * Rejects a configuration without an encryption key and keeps a valid one as the current.
     */
    fun validate(configuration: CleanupTask) {
        require(configuration.encryptionKey.isNotEmpty()) { "The streak engine needs an encryption key" }
        cleanupTask = configuration
    }
}
