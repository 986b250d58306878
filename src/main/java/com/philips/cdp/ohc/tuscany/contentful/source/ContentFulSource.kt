/*
 * Syncs Contentful content into a local Vault database through one shared delivery client, and
 * fetches the space's locales. The client builder reads the environment ID from shared preferences
 * and falls back to "master". sync rebuilds the builder and client when the environment has
 * changed, otherwise builds the client only once, then requests a Vault sync and subscribes to
 * Vault's sync results. The first result goes to either the success or the error callback. Live
 * subscriptions are held in one CompositeDisposable, and getInstance keeps a single instance.
 */
package com.philips.cdp.ohc.tuscany.contentful.source

import analytics.Analytics
import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDALocale
import com.contentful.vault.SyncConfig
import com.contentful.vault.SyncResult
import com.contentful.vault.Vault
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ContentFulSource private constructor(private var vaultSource: VaultSource, private val sharedPreferencesHelper: SharedPreferencesHelper) {


    private lateinit var cdaClient: CDAClient

    /**
     * Built once at construction, so a later environment change is only picked up when sync is
     * called with hasEnvChanged true.
     */
    private var clientBuilder: CDAClient.Builder = getCDAClientBuilder()

    private var disposable = CompositeDisposable()

    private fun getCDAClientBuilder(): CDAClient.Builder {
        // A null stored ID gives the "master" environment.
        val environment = sharedPreferencesHelper.contentfulPreference.contentfulEnvID ?: "master"
        return CDAClient.builder()
                .setSpace("YOUR_CONTENTFUL_SPACE_ID")
                .setToken("YOUR_CONTENTFUL_ACCESS_TOKEN")
                .setEnvironment(environment)
    }

    private fun initCDAClient(homeCountry: String) {
        logD("initCDAClient : homeCountry : $homeCountry")
        // Builds only the first time, so a rebuilt clientBuilder alone does not replace an
        // existing client.
        if (!::cdaClient.isInitialized) {
            cdaClient = clientBuilder.build()
        }
    }

    private fun logD(message: String){
        TuscanyLog.d(TAG, message)
    }

    /**
     * Assigns cdaClient directly, so the next initCDAClient finds it initialized and keeps this
     * new client.
     */
    private fun reInitClientBuilderAndCDAClient(){
        clientBuilder = getCDAClientBuilder()
        cdaClient = clientBuilder.build()
    }


    private fun subscribeSyncResult(syncSuccessCallBack: () -> Unit, syncErrorCallBack: (Throwable) -> Unit) {
        var subscription: Disposable? = null
        // Each sync call adds its own subscription on the io scheduler.
        disposable.add(Vault.observeSyncResults()
                .subscribeOn(Schedulers.io())
                .subscribe({ syncResult: SyncResult ->
                    Analytics.trackAction("sync_contentful")
                    actionBasedOnSyncStatus(syncResult, syncSuccessCallBack, syncErrorCallBack)
                    // Removing this subscription after the first result ends it, so each sync call
                    // gets exactly one callback.
                    subscription?.let { disposable.remove(it) }
                }) {
                    // A stream error is tracked like a result and is forwarded to the error
                    // callback.
                    Analytics.trackAction("sync_contentful")
                    syncErrorCallBack(it)
                    subscription?.let { disposable.remove(it) }
                }.also { subscription = it })

    }

    private fun actionBasedOnSyncStatus(
        syncResult: SyncResult,
        syncSuccessCallBack: () -> Unit,
        syncErrorCallBack: (Throwable) -> Unit
    ) {
        // A failed result passes syncResult.error() to the error callback.
        if (syncResult.isSuccessful) {
            logD("subscribeSyncResult : syncSuccess")
            syncSuccessCallBack()
        } else {
            logD("subscribeSyncResult : syncFailed : Error message : ${syncResult.error().message}")
            syncErrorCallBack(syncResult.error())
        }
    }


    fun sync(
        invalidate: Boolean,
        syncSuccessCallBack: () -> Unit,
        syncErrorCallBack: (Throwable) -> Unit,
        homeCountry: String,
        hasEnvChanged: Boolean = false
    ) {
        // This must run before initCDAClient, or the client could be built from the builder's
        // older environment.
        if (hasEnvChanged){
            reInitClientBuilderAndCDAClient()
        }
        initCDAClient(homeCountry)
        Analytics.startTrack("sync_contentful")
        // The sync targets the Vault for the locale stored in preferences.
        vaultSource.getVault().requestSync(SyncConfig.builder().setClient(cdaClient).setInvalidate(invalidate).build())
        subscribeSyncResult(syncSuccessCallBack, syncErrorCallBack)
    }

    fun fetchLocaleSupportedByCDAClient(): CDAArray? {
        initCDAClient("US")
        // Any fetch exception is logged and turned into null, so callers must handle a null array.
        return try {
            cdaClient.fetch(CDALocale::class.java).all()
        }catch (exception : Exception){
            logD(" fetchLocaleSupportedByCDAClient Called : Exception Occurred : $exception")
            null
        }
    }

    companion object {

        private const val CHINA_COUNTRY_CODE = "CN"

        @Volatile
        internal var INSTANCE: ContentFulSource? = null

        /**
         * Double-checked locking: after the first call, the arguments are ignored and the existing
         * instance is returned.
         */
        fun getInstance(vaultSource: VaultSource, sharedPreferencesHelper: SharedPreferencesHelper): ContentFulSource =
            INSTANCE
                    ?: synchronized(this) {
                INSTANCE ?: ContentFulSource(vaultSource, sharedPreferencesHelper).also { INSTANCE = it }
            }

        private const val TAG = "ContentFulSource"

    }
}
