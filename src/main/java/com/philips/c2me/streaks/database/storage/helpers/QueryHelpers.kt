/*
 * Wraps query execution so that exceptions turn into a fallback value (false, an empty list or
 * null). They also trigger the shared cleanup task's error and finish calls.
 */
package com.philips.c2me.streaks.database.storage.helpers

import app.cash.sqldelight.ExecutableQuery
import state.CleanupTaskHolder

internal fun executeSafely(execution: () -> Boolean): Boolean = try {
    execution()
} catch (e: Exception) {
    logError(e)
    false
}

internal fun <T : Any> ExecutableQuery<T>.listSafely(): List<T> = try {
    executeAsList()
} catch (e: Exception) {
    logError(e)
    emptyList()
}

internal fun <T : Any> ExecutableQuery<T>.singleSafely(): T? = try {
    executeAsOneOrNull()
} catch (e: Exception) {
    logError(e)
    null
}

internal fun logError(e: Exception) {
    // Both calls are skipped when no cleanup task is set.
    CleanupTaskHolder.cleanupTask?.onError()
    CleanupTaskHolder.cleanupTask?.finish()
}
