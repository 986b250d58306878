/*
 * Returns the preferences data store that the given UpgradePreferences builds for a context,
 * through one static method.
 */
package storage;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import app.storage2.UpgradePreferences;
import dagger.internal.Preconditions;

/**
 * Provides the app-upgrade preferences data store of the application context.
 */
public final class ProvideDataStoreFactory {
    private ProvideDataStoreFactory() {
    }

    public static DataStore<Preferences> provideDataStore(UpgradePreferences instance, Context context) {
        // checkNotNullFromProvides throws when dataStore2 returns null, so a missing store fails
        // here rather than at its first use.
        return Preconditions.checkNotNullFromProvides(instance.dataStore2(context));
    }
}
