/*
 * Downloads two remote documents on an RxJava I/O thread and keeps each in memory: the
 * dynamic-screen JSON as text, and the app config parsed into a CountryConfigStore. Each fetch
 * resolves a product URL through ProductConfigUtils, downloads the text, and handles the outcome
 * on the Android main thread, where the value is cached before the caller's callback runs. A
 * cached value answers later fetches with no network access. After a failure nothing is cached, so
 * the next fetch tries again.
 */
package com.philips.cdp.ohc.tuscany.config

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.philips.cdp.ohc.remoteconfig.CountryConfigStore
import com.philips.cdp.ohc.remoteconfig.CountryConfigStore.CountryConfig
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.utility.log.TuscanyLog
import devices.CairoIssueDevices
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.net.URLConnection

internal class RemoteConfigLoader {
    /**
     * Null until the first successful download; no code here sets it back to null.
     */
    private var dynamicScreenJson: String? = null
    private var appConfig: CountryConfigStore? = null
    /**
     * Disposed for good after a success, but only cleared after a failure, so it stays usable for
     * a retry.
     */
    private val dynamicDisposables: CompositeDisposable = CompositeDisposable()
    private val appConfigDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Adds one CountryConfig per country name and copies up to four strings into it:
     * PrivacyVersion to description, TermsAndConditionVersion to type, DeleteAccount to name and
     * FirstBrushing to title. A missing key leaves that field at its default. For example,
     * {"DE":{"PrivacyVersion":"2"}} gives an entry "DE" whose description is "2".
     */
    @Throws(JSONException::class)
    private fun parseCountries(
        countriesConfigurations: CountryConfigStore,
        configuration: JSONObject,
        countryDetails: JSONArray,
    ) {
        val countriesCount = countryDetails.length()
        for (i in 0..<countriesCount) {
            val config = CountryConfig()
            val countryName = countryDetails.getString(i)
            // getJSONObject throws JSONException when a country's value is not an object. That
            // stops the loop, and parseAppConfig fails the load.
            val countryConfig = configuration.getJSONObject(countryName)
            if (countryConfig.has("PrivacyVersion")) {
                config.description = countryConfig.getString("PrivacyVersion")
            }
            if (countryConfig.has("TermsAndConditionVersion")) {
                config.type = countryConfig.getString("TermsAndConditionVersion")
            }
            if (countryConfig.has("DeleteAccount")) {
                config.name = countryConfig.getString("DeleteAccount")
            }
            if (countryConfig.has("FirstBrushing")) {
                config.title = countryConfig.getString("FirstBrushing")
            }

            countriesConfigurations.getCountryConfigs()[countryName] = config
        }
    }

    private fun notifyCachedConfig(
        onFetchComplete: (String?) -> Unit,
        provider: RemoteConfigLoader,
    ) {
        onFetchComplete(provider.dynamicScreenJson)
    }

    private fun notifyEmptyConfig(onFetchComplete: (String?) -> Unit) {
        onFetchComplete(null)
    }

    /**
     * Calls onSuccess at once when the text is cached. Otherwise it subscribes a download that
     * runs on the I/O scheduler and reports back on the main thread.
     */
    private fun loadDynamicScreen(
        onSuccess: () -> Unit,
        onError: () -> Unit,
    ) {
        if (dynamicScreenJson != null) {
            onSuccess()
            return
        }
        val disposables = dynamicDisposables
        val source = createDynamicSource()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val onNext: (String) -> Unit = { dynamicJson ->
            onDynamicLoaded(this, onSuccess, dynamicJson)
        }
        val onCallback = Consumer(onNext)
        val onError2: (Throwable) -> Unit = { _ ->
            onDynamicError(onError, this)
        }
        disposables.add(source.subscribe(onCallback, onError2))
    }

    private fun onDynamicLoaded(
        provider: RemoteConfigLoader,
        onSuccess: () -> Unit,
        dynamicJson: String,
    ) {
        // The cache is set before onSuccess, so notifyCachedConfig, which runs inside it, reads
        // the new text.
        provider.dynamicScreenJson = dynamicJson
        onSuccess()
        // Disposing is final, but no later call adds to this set, because with the text cached
        // loadDynamicScreen returns before it subscribes.
        provider.dynamicDisposables.dispose()
    }

    private fun onDynamicError(
        onError: () -> Unit,
        provider: RemoteConfigLoader,
    ) {
        onError()
        // clear() rather than dispose() lets the next fetch, which finds no cache, subscribe
        // again.
        provider.dynamicDisposables.clear()
    }

    // Throws when the download fails.
    private fun downloadText(url: String): String {
        return try {
            // Firebase Performance wraps the connection so the request is recorded; connect() then
            // opens it.
            val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as URLConnection
            connection.connect()
            val reader = BufferedReader(InputStreamReader(connection.getInputStream()))

            // use closes the reader even if reading throws. Lines are rejoined with \n, so the
            // final line break is dropped and \r\n endings become \n.
            reader.use {
                it.lineSequence().joinToString("\n")
            }
        } catch (e: Exception) {
            throw e
        }
    }

    private fun createDynamicSource(): Observable<String> {
        return Observable.create { emitter ->
            emitDynamicUrl(this, emitter)
        }
    }

    private fun emitDynamicUrl(provider: RemoteConfigLoader, emitter: ObservableEmitter<String>) {
        // The download runs inside the callback that receives the resolved URL for the
        // dynamicscreen.config key.
        ProductConfigUtils.getProductUrl("dynamicscreen.config", { url: String ->
            emitDynamicText(emitter, provider, url)
        }, null)
    }

    private fun emitDynamicText(emitter: ObservableEmitter<String>, provider: RemoteConfigLoader, url: String) {
        try {
            emitter.onNext(provider.downloadText(url))
        } catch (e: Exception) {
            // tryOnError drops the error if the subscriber is already gone, instead of sending it
            // to RxJava's global error handler.
            emitter.tryOnError(e)
        }
    }

    private fun createAppConfigSource(): Observable<CountryConfigStore> {
        return Observable.create { emitter ->
            emitAppConfigUrl(this, emitter)
        }
    }

    private fun emitAppConfigUrl(
        provider: RemoteConfigLoader,
        emitter: ObservableEmitter<CountryConfigStore>,
    ) {
        // Follows the same pattern as the dynamic source for the appconfig key, except that the
        // text is parsed before it is emitted.
        ProductConfigUtils.getProductUrl("appconfig", { url: String ->
            emitAppConfigText(emitter, provider, url)
        }, "https://www.vendor.example")
    }

    private fun emitAppConfigText(
        emitter: ObservableEmitter<CountryConfigStore>,
        provider: RemoteConfigLoader,
        url: String,
    ) {
        try {
            // Parsing also runs on the I/O thread. A download failure, a JSON failure or a Gson
            // failure all land in the catch and become onError.
            emitter.onNext(provider.parseAppConfig(provider.downloadText(url)))
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }

    /**
     * Works like loadDynamicScreen, but for the parsed app config.
     */
    private fun loadAppConfig(
        onSuccess: () -> Unit,
        onError: () -> Unit,
    ) {
        if (appConfig != null) {
            onSuccess()
            return
        }
        val disposables = appConfigDisposables
        val source = createAppConfigSource()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val onNext: (CountryConfigStore) -> Unit = { config ->
            onAppConfigLoaded(this, onSuccess, config)
        }
        val onCallback = Consumer(onNext)
        val onError2: (Throwable) -> Unit = { _ ->
            onAppConfigError(onError, this)
        }
        disposables.add(source.subscribe(onCallback, onError2))
    }

    private fun onAppConfigLoaded(
        provider: RemoteConfigLoader,
        onSuccess: () -> Unit,
        config: CountryConfigStore,
    ) {
        // Set before onSuccess, so notifyCountryConfig reads the new store.
        provider.appConfig = config
        onSuccess()
        provider.appConfigDisposables.dispose()
    }

    private fun onAppConfigError(
        onError: () -> Unit,
        provider: RemoteConfigLoader,
    ) {
        onError()
        provider.appConfigDisposables.clear()
    }

    private fun notifyCountryConfig(
        onFetchComplete: (CountryConfig?) -> Unit,
        provider: RemoteConfigLoader,
        country: String,
    ) {
        // The result of the lookup in the cached store, which may be null, goes straight to the
        // caller.
        onFetchComplete(provider.appConfig?.getCountryConfig(country))
    }

    private fun notifyCountryMissing(onFetchComplete: (CountryConfig?) -> Unit) {
        onFetchComplete(null)
    }

    /**
     * Sections that are absent are skipped, so {} gives an empty store. When cairoIssueDevicesV2
     * is present, Gson parses it and setCachedValue keeps it on the store.
     */
    private fun parseAppConfig(jsonString: String): CountryConfigStore {
        val config = CountryConfigStore()

        try {
            // Characters up to and including space are trimmed from both ends, and every newline
            // is removed before parsing.
            val jsonObject = JSONObject(jsonString.trim { it <= ' ' }.replace("\n", ""))
            if (jsonObject.has("Configurations")) {
                val countryConfigurations = jsonObject.getJSONObject("Configurations")
                val countryDetails = countryConfigurations.names()
                // names() is null for an empty Configurations object, and in that case no
                // countries are added.
                if (countryDetails != null) {
                    parseCountries(config, countryConfigurations, countryDetails)
                }
            }
            if (jsonObject.has("cairoIssueDevicesV2")) {
                val cairoIssueDevicesJson = jsonObject.getJSONObject("cairoIssueDevicesV2")
                config.setCachedValue(Gson().fromJson(cairoIssueDevicesJson.toString(), CairoIssueDevices::class.java))
            }

            return config
        } catch (e: JSONException) {
            TuscanyLog.e("APIRequest", e.message)
            throw e
        }
    }

    /**
     * Passes the cached or freshly downloaded JSON text, or null if the download fails.
     */
    fun fetchDynamicConfig(onFetchComplete: (String?) -> Unit) {
        loadDynamicScreen({ notifyCachedConfig(onFetchComplete, this) }, { notifyEmptyConfig(onFetchComplete) })
    }

    fun getAppConfig(): CountryConfigStore? {
        return appConfig
    }

    /**
     * Loads the app config on first use and then looks up the country in it; a failed load passes
     * null.
     */
    fun fetchCountryConfig(
        country: String,
        onFetchComplete: (CountryConfig?) -> Unit,
    ) {
        loadAppConfig({
            notifyCountryConfig(onFetchComplete, this, country)
        }, {
            notifyCountryMissing(onFetchComplete)
        })
    }
}
