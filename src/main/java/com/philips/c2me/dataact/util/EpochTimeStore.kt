/*
 * Keeps one epoch-time value in encrypted shared preferences so file-naming code can read back the
 * timestamp last stored. initialize must run first: until then setEpochTime does nothing and
 * getEpochTime returns null.
 */
package com.philips.c2me.dataact.util

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

object EpochTimeStore {
    private var preferences: SharedPreferences? = null

    fun initialize(context: Context) {
        // Double-checked under the object lock so concurrent first calls create the preferences
        // only once.
        preferences ?: synchronized(this) {
            preferences ?: run {
                val masterKey =
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
                preferences =
                    EncryptedSharedPreferences.create(
                        "DataActPreferences",
                        masterKey,
                        context,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                    )
            }
        }
    }

    fun setEpochTime(longValueToStore: Long) {
        preferences?.edit()?.putLong("epochTimeKey", longValueToStore)?.apply()
    }

    /**
     * A stored 0 cannot be told apart from no value, so both give null.
     */
    fun getEpochTime(): Long? =
        preferences?.getLong("epochTimeKey", 0)?.takeIf { it != 0L }
}
