/*
 * Wraps a preferences DataStore in a StorageImpl, so callers receive the Storage interface rather
 * than building the implementation themselves.
 */
package app.storage2

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.philips.c2me.core.storage.Storage
import com.philips.c2me.core.storage.StorageImpl

class StorageFactory {

    fun createStorage(dataStore: DataStore<Preferences>): Storage {
        return StorageImpl(dataStore = dataStore)
    }
}
