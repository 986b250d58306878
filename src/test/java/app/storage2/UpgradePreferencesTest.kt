/*
 * Checks that UpgradePreferences.dataStore2 gives back one DataStore for the application context,
 * both from repeated calls on one instance and from new instances. A value written under the
 * last_upgrade_type key must therefore read back unchanged through any of them.
 */
package app.storage2

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UpgradePreferencesTest {

    @Test
    fun storesAndReadsBackTheUpgradeState() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = UpgradePreferences()
        val store = preferences.dataStore2(context)
        val key = stringPreferencesKey("last_upgrade_type")

        // DataStore's edit suspends until the change is written, so the reads below see it.
        store.edit { it[key] = "OPTIONAL" }

        // assertSame requires the very same object, not just a store over the same file; DataStore
        // rejects two active stores for one file in a process.
        assertSame(store, preferences.dataStore2(context))
        assertEquals("OPTIONAL", store.data.first()[key])
    }

    @Test
    fun twoInstancesReadTheOneStoreOfTheFile() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val key = stringPreferencesKey("last_upgrade_type")

        // The value is written through a throwaway instance, so the read below only finds it if
        // both new instances share the store.
        UpgradePreferences().dataStore2(context).edit { it[key] = "FORCED" }

        assertEquals("FORCED", UpgradePreferences().dataStore2(context).data.first()[key])
    }
}
