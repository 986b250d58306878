package storage;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.philips.c2me.core.storage.Storage;

import app.storage2.StorageFactory;
import dagger.internal.Preconditions;

/**
 * Provides the app-upgrade storage of the singleton component, built by StorageFactory over the
 * component's preferences data store.
 */
public final class ProvideStorageFactory {
    private ProvideStorageFactory() {
    }

    public static Storage provideStorage(StorageFactory instance, DataStore<Preferences> dataStore) {
        return Preconditions.checkNotNullFromProvides(instance.createStorage(dataStore));
    }
}
