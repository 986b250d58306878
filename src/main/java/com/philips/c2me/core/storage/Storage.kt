/*
 * Typed key contract for writing preference values and observing them as nullable flows.
 */
package com.philips.c2me.core.storage

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

interface Storage {
    suspend fun <T> put(key: Preferences.Key<T>, value: T)
    fun <T> fetchData(key: Preferences.Key<T>): Flow<T?>
}
