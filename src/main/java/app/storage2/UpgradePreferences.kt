package app.storage2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

class UpgradePreferences {

    companion object {
        /**
         * The delegate creates the DataStore for this file on first access and returns that same
         * one afterwards, to every instance.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = "app_upgrade_preference",
        )
    }

    fun dataStore2(context: Context): DataStore<Preferences> = context.dataStore
}
