package storage

import android.content.Context
import com.philips.connectivity.android.common.ContextProvider
import com.philips.connectivity.bluetooth.api.KeyValueStore

/**
 * The key-value store the Bluetooth library keeps its data in when the app gives none: the
 * library's own shared preferences file.
 */
class DefaultKeyValueStore : KeyValueStore {
    private val preferences =
        ContextProvider.context.getSharedPreferences("connectivity_bluetooth_store", Context.MODE_PRIVATE)

    override fun get(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    override fun put(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    override fun getKeys(): List<String> = preferences.all.keys.toList()
}
