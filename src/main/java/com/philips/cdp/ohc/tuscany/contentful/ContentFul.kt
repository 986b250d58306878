package com.philips.cdp.ohc.tuscany.contentful

import com.contentful.java.cda.CDAArray
import com.contentful.vault.FetchQuery
import com.contentful.vault.Resource
import com.philips.cdp.ohc.tuscany.contentful.source.ContentFulSource
import com.philips.cdp.ohc.tuscany.contentful.source.VaultSource

/**
 * A middle layer between Vault (local database) and ContentFulSource (remote data source)
 * Helps modules to get data from Vaultsdk easily (As it is item/model specific)
 */
class ContentFul private constructor(
    private var vaultSource: VaultSource,
    private var contentFulSource: ContentFulSource
) {
    /**This function returns query which will be executed to retrieve data
     * from Vault*/
    suspend fun fetch(type: Class<out Resource?>): FetchQuery<out Resource?> {
        // Only the query is built here, and it runs when the caller executes it.
        return vaultSource.fetch(type)
    }

    fun getLocalesSupportedByContentFul(): CDAArray? {
        return contentFulSource.fetchLocaleSupportedByCDAClient()
    }

    /**
     * hasEnvChanged defaults to false, and all arguments are passed through unchanged.
     */
    fun sync(
        invalidate: Boolean,
        syncSuccessCallBack: () -> Unit,
        syncErrorCallBack: (Throwable) -> Unit, homeCountry: String, hasEnvChanged: Boolean = false
    ) {
        contentFulSource.sync(invalidate, syncSuccessCallBack, syncErrorCallBack, homeCountry, hasEnvChanged)
    }

    fun updateDatabase(
        oldLocale: String,
        newLocale: String
    ) {
        vaultSource.updateDatabase(oldLocale, newLocale)
    }

    companion object {
        //Volatile instance to prevent multiple init of Vault/ContentFul.
        @Volatile
        internal var INSTANCE: ContentFul? = null

        /**
         * Initializes block with synchronized on lock key. This avoids a thread to get into a race
         * condition while creating an instance of contentful. Singular instance makes space library
         * easier to handle, otherwise code can break with Vault. */
        fun getInstance(
            vaultSource: VaultSource,
            contentFulSource: ContentFulSource
        ): ContentFul {
            // Once an instance exists, the arguments are ignored and the first caller's sources
            // stay in use until INSTANCE is reset.
            return INSTANCE ?: synchronized(this) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                INSTANCE?.let { return it }
                val instance = ContentFul(vaultSource, contentFulSource)
                // INSTANCE is @Volatile, so this write makes the new instance visible to threads
                // that read it outside the lock.
                INSTANCE = instance
                return instance
            }
        }
    }
}
