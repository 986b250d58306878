/*
 * Implements KeyValueStore on Android SharedPreferences and opens the named file in MODE_PRIVATE
 * on each call. Writes use apply(), so the in-memory value changes at once while the disk write
 * happens asynchronously.
 */
package storage2

import android.content.Context

class SharedPreferencesStore(private val context: Context) : KeyValueStore {
    override fun setBoolean(file: String, keyEntry: String, value: Boolean) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(keyEntry, value)
            .apply()
    }

    /**
     * A null from getString becomes an empty string, which keeps the return type non-null.
     */
    override fun getString3(file: String, keyEntry: String, defaultValue: String): String {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE)
            .getString(keyEntry, defaultValue) ?: ""
    }

    override fun getLong2(file: String, keyEntry: String, defaultValue: Long): Long {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE)
            .getLong(keyEntry, defaultValue)
    }

    /**
     * The file is opened with the caller's mode for the check, then cleared through MODE_PRIVATE.
     * Clearing removes every key in that file.
     */
    override fun clearFile(file: String, mode: Int) {
        val sharedPreferences = context.getSharedPreferences(file, mode)
        if (sharedPreferences != null) {
            context.getSharedPreferences(file, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
        }
    }

    override fun contains2(file: String, keyEntry: String): Boolean {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE)
            .contains(keyEntry)
    }

    /**
     * Returns defaultValue, which may be null, when the key is absent.
     */
    override fun getNullableString(file: String, keyEntry: String, defaultValue: String?): String? {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE)
            .getString(keyEntry, defaultValue)
    }

    override fun getInt2(file: String, keyEntry: String, defaultValue: Int): Int {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE)
            .getInt(keyEntry, defaultValue)
    }

    override fun setLong(file: String, keyEntry: String, value: Long) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE)
            .edit()
            .putLong(keyEntry, value)
            .apply()
    }

    /**
     * Passing a null value removes the key, as SharedPreferences treats putString with null.
     */
    override fun setString(file: String, keyEntry: String, value: String?) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE)
            .edit()
            .putString(keyEntry, value)
            .apply()
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    override fun getBoolean2(file: String, keyEntry: String, defaultValue: Boolean): Boolean {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE)
            .getBoolean(keyEntry, defaultValue)
    }
}
