/*
 * Fetches the latest marketing-consent text and turns it into screen data. It first resolves the
 * endpoint URL through a callback lookup, then requests it on the IO dispatcher with API headers.
 * It parses the JSON body with Gson and builds a marketing screen from the first language version.
 * It stores that version in shared preferences and writes "-1" when the request fails or throws.
 * It returns null when the URL is missing, the request fails or the list is empty.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting

import app.consent.MarketingConsentHandler
import app.helpers.RetrofitFactory
import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.tuscany.productconfigutil.ServiceDiscoveryUrlListener
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import consent.screens.ConsentLanguageVersion
import consent.screens.ConsentResponse
import consent.screens.ConsentScreenFactory
import consent.screens.ConsentScreensData
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

class ConsentDataProvider(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val consentManager: ZalvoriaConsentManager,
    private val coCoManager: CoCoManager,
    private val consentScreenDataDictionary: ConsentScreenFactory,
    private val apiClient: RetrofitFactory,
    private val ioDispatcher: CoroutineDispatcher

) {
    companion object {}
    suspend fun parseMarketingConsentLatestData(): ConsentScreensData? {
        val url = fetchConsentUrl()
        return if (url.isNullOrEmpty()) null else getMarketingConsentDataAsync(url)
    }

    private suspend fun fetchConsentUrl(): String? {
        // Turns the listener callback into a suspend call. The coroutine stays suspended until
        // onUrlReceived fires, and a second callback would make resume throw.
        return suspendCoroutine { cont ->
            ProductConfigUtils.getProductUrl(
                "marketing.consent.details",
                object : ServiceDiscoveryUrlListener {
                    override fun onUrlReceived(url: String?) {
                        // An empty string becomes null, so callers treat it the same as having no
                        // URL.
                        cont.resume(url?.takeIf { it.isNotEmpty() })
                    }
                },
                ""
            )
        }
    }

    private fun createApiService(): UrlHeaderService {
        return apiClient.createService().create(UrlHeaderService::class.java)
    }

    private suspend fun getMarketingConsentDataAsync(fullUrl: String): ConsentScreensData? {
        val consentHeader = mapOf(
            "Api-Key" to AppConfigReader.getConfigValue(),
            "Api-Version" to "1"
        )
        return try {
            // Only the network call runs on ioDispatcher. Reading and parsing the body below
            // happen back on the caller's context.
            val response = withContext(ioDispatcher) {
                createApiService().fetchRaw(fullUrl, consentHeader)
            }
            if (response.isSuccessful) {
                val result = response.body()?.let { parseConsentList(it) }

                // A null body, a null anywhere along the parsed path, or an empty list all end
                // here without changing the stored version.
                if (result.isNullOrEmpty()) {
                    TuscanyLog.i("BaseConsentViewModel", "ConsentDataProvider error: consentLanguageList is empty")
                    null
                } else {
                    // Only the first language version is used; with three versions, entries 1 and
                    // 2 are ignored.
                    val consentScreenData = result[0].toConsentData(consentScreenDataDictionary)
                    // A missing version string is stored as "-1", the same marker written on
                    // failure.
                    val version = consentScreenData.consentLanguageVersion?.version ?: "-1"
                    sharedPreferencesHelper.consentPreference.setMarketingConsentVersion(version)
                    consentScreenData
                }
            } else {
                sharedPreferencesHelper.consentPreference.setMarketingConsentVersion("-1")
                TuscanyLog.i("BaseConsentViewModel", "ConsentDataProvider error: ${response.isSuccessful}")
                null
            }
        } catch (error: Exception) {
            TuscanyLog.i("BaseConsentViewModel", "ConsentDataProvider error: ${error.message}")
            sharedPreferencesHelper.consentPreference.setMarketingConsentVersion("-1")
            null
        }
    }

    private fun parseConsentList(response: ResponseBody): List<ConsentLanguageVersion>? {
        // Any missing field along the chain gives null. Malformed JSON throws instead, and the
        // caller's catch handles it.
        return Gson().fromJson(response.string(), ConsentResponse::class.java)
            ?.consentData?.attributes?.languageVersions
    }

    /**
     * Builds the marketing screen keyed by the version id, with a handler wired to both managers,
     * then copies the whole version object into the result. A null receiver gives a null id and a
     * null version.
     */
    private fun ConsentLanguageVersion?.toConsentData(dictionary: ConsentScreenFactory) = dictionary.createMarketingScreen(
        consentLanguageVersion = this?.id,
        consentStoreHandler = MarketingConsentHandler(consentManager, coCoManager)
    ).copy(consentLanguageVersion = this)

}
