/*
 * Opens per-locale Vault databases and runs queries on them. getVault picks the space class
 * through VaultFactory, using the stored preference locale by default. fetch runs the query on the
 * given dispatcher and suspends until it finishes. updateDatabase swaps the local database from
 * one locale to another, and getInstance keeps a single instance.
 */
package com.philips.cdp.ohc.tuscany.contentful.source

import android.content.Context
import com.contentful.vault.FetchQuery
import com.contentful.vault.Resource
import com.contentful.vault.Vault
import com.contentful.vault.VaultLocaleDatabase
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class VaultSource private constructor(private val context: Context, val sharedPreferencesHelper: SharedPreferencesHelper) {

    suspend fun fetch(
        type: Class<out Resource>,
        ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): FetchQuery<out Resource> {
        // coroutineScope waits for the async block, and an exception thrown by the fetch reaches
        // the caller.
        return coroutineScope {
            val deferred = async(ioDispatcher) {
                // The locale is read when the call runs, so it reflects the current preference.
                getVault(sharedPreferencesHelper.contentfulPreference.localeForVaultDb).fetch(type)
            }
            deferred.await()
        }
    }

    fun getVault(locale:String = sharedPreferencesHelper.contentfulPreference.localeForVaultDb) :Vault {
        TuscanyLog.i(TAG , "getVault locale $locale")
        // Locking on this instance stops concurrent callers from running Vault.with at the same
        // time.
        return synchronized(this) {
            Vault.with(context, VaultFactory.getVaultSpace(locale))
        }
    }


    fun updateDatabase(oldLocale: String, newLocale: String) {
        TuscanyLog.i(TAG , "updateDatabase $oldLocale $newLocale")
        // Any failure is logged and swallowed; if the delete throws, the new database is never
        // created.
        try {
            val vaultOld = getVault(oldLocale)
            VaultLocaleDatabase(vaultOld).delete(context)

            val vaultNew = getVault(newLocale)
            VaultLocaleDatabase(vaultNew).create(context)
        } catch (e: Exception) {
            TuscanyLog.e(TAG, "Error updating contentful database from $oldLocale to $newLocale", e)
        }
    }

    companion object {
        @Volatile
        internal var INSTANCE: VaultSource? = null

        /**
         * After the first call, the arguments are ignored and the existing instance is returned.
         */
        fun getInstance(context: Context, sharedPreferencesHelper: SharedPreferencesHelper): VaultSource =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: VaultSource(context, sharedPreferencesHelper).also {
                    TuscanyLog.i(TAG, "current Locale ${Locale.getDefault().toLanguageTag()}")
                    INSTANCE = it
                }
            }

        const val TAG = "VaultSource"
    }

}
