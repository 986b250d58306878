package database

import android.util.Log

/**
 * Configuration of the streak engine. source is the key that encrypts the streak database; the
 * hooks report how the engine's launch and database work went.
 */
class CleanupTask(val source: String) {

    val encryptionKey: String
        get() = source

    /**
     * Runs once the engine's launch tasks have all finished.
     */
    fun execute() {
        Log.d(TAG, "Launch tasks finished")
    }

    /**
     * A database query failed; finish follows.
     */
    fun onError() {
        Log.e(TAG, "Streak database query failed")
    }

    fun finish() {
        Log.d(TAG, "Streak database work finished")
    }

    private companion object {
        const val TAG = "Streaks"
    }
}
