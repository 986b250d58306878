/*
 * Backs Storage with a Preferences DataStore: put writes through edit, and fetchData maps the
 * store's flow to one key.
 */
package com.philips.c2me.core.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class StorageImpl(private val dataStore: DataStore<Preferences>) : Storage {
    override suspend fun <T> put(key: Preferences.Key<T>, value: T) {
        handleDataStore { preferences ->
            preferences[key] = value
        }
    }

    /**
     * Emits null while the key is absent, and emits again on every store change.
     */
    override fun <T> fetchData(key: Preferences.Key<T>) = dataStore.data.map {
        it[key]
    }

    /**
     * Runs the handler inside DataStore's transactional edit and suspends until the write is
     * persisted.
     */
    suspend fun handleDataStore(handler: (MutablePreferences) -> Unit) {
        dataStore.edit(handler)
    }
}
