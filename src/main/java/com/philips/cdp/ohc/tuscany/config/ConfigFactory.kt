/*
 * Supplies the privacy, terms and delete-account settings and the dynamic home category config. In
 * most countries it reads them from remote config, and from the AEM loader when the stored country
 * code is CN. getConfiguration runs on the given scope with the injected dispatcher, turns the raw
 * strings into a map through buildConfigMap and delivers that map through the callback. Outside CN
 * the last non-empty map is kept in configMap and reused; in CN it is fetched again on every call.
 */
package com.philips.cdp.ohc.tuscany.config

import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfigFactory internal constructor(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val remoteConfig: RemoteConfig,
    private val aemConfig: RemoteConfigLoader,
    private val coroutineDispatcher: CoroutineDispatcher

) {

    /**
     * getConfiguration replaces this with each newly built map and returns it directly when it is
     * non-empty and the country is not CN.
     */
    var configMap = hashMapOf<String, Any>()

    /**
     * Read from preferences on each access, so a country change takes effect on the next call.
     */
    private val isChinaCountry: Boolean
        get() = sharedPreferencesHelper.generalPreference.countryCode.equals("CN", true)

    private fun logMessage(message: String) {
        TuscanyLog.i("ConfigFactory", message)
    }

    /**
     * Keys are added only for values that parse; for example privacyVersion "2.1", terms "abc" and
     * deleteAccount "" give a map holding just privacyVersion 2.1.
     */
    private fun buildConfigMap(
        privacyVersion: String?,
        termsAndConditions: String?,
        deleteAccount: String?
    ): HashMap<String, Any> {
        logMessage("privacyVersion: [$privacyVersion]  termsAndConditions: [$termsAndConditions]")
        val configMap = hashMapOf<String, Any>()

        parseVersion(privacyVersion)?.let { version ->
            configMap["privacyVersion"] = version
        }

        parseVersion(termsAndConditions)?.let { terms ->
            configMap["termsAndConditions"] = terms
        }

        parseDeleteAccount(deleteAccount)?.let { deleteAccount ->
            configMap["deleteAccount"] = deleteAccount
        }

        return configMap
    }

    private fun parseDeleteAccount(deleteAccount: String?): Boolean? {
        // Null or empty gives null, so the key is left out; otherwise toBoolean applies, so "TRUE"
        // gives true and "yes" gives false.
        return if (deleteAccount.isNullOrEmpty()) return null
        else deleteAccount.toBoolean()
    }

    private fun parseVersion(versionStr: String?): Double? {
        return try {
            // A null input returns null without an exception; text that is not a number throws
            // NumberFormatException, which is logged and turned into null.
            versionStr?.toDouble()
        } catch (e: Exception) {
            TuscanyLog.printStackTrace(e)
            null
        }
    }

    /***
     * This method is used to get the configuration map based on the version of the configuration.
     * Both privacyVersion and termsAndConditions are parsed as Double.
     */
    fun getConfiguration(scope: CoroutineScope, onFetchComplete: (config: HashMap<String, Any>) -> Unit) {
        scope.launch(coroutineDispatcher) {
                // An empty map, for example when no value parsed, is not reused and leads to a new
                // fetch.
                if (configMap.isNotEmpty() && !isChinaCountry) {
                    onFetchComplete(configMap)
                    return@launch
                }

                if (isChinaCountry) {
                    val countryCode =
                        sharedPreferencesHelper.generalPreference.countryCode
                    aemConfig.fetchCountryConfig(countryCode) {
                        // The country config fields map as description to privacyVersion, type to
                        // termsAndConditions and name to deleteAccount; a null result gives an
                        // empty map.
                        configMap = buildConfigMap(it?.description, it?.type, it?.name)
                        // The name is also stored as a boolean in preferences, which is false when
                        // the config or its name is null or is not "true".
                        sharedPreferencesHelper.generalPreference
                            .deleteAccountForChinaOffline = it?.name.toBoolean()
                        onFetchComplete(configMap)
                    }

                } else {
                    val privacyVersion = remoteConfig.getConfigByType("privacyVersion") as String
                    val termsAndConditions =
                        remoteConfig.getConfigByType("termsAndConditions") as String
                    val deleteAccount = remoteConfig.getConfigByType("deleteAccount") as String

                    configMap = buildConfigMap(privacyVersion, termsAndConditions, deleteAccount)
                    onFetchComplete(configMap)
                }

        }
    }

    /***
     *  This method is used to get the dynamic category config
     */
    fun getDynamicCategoryConfig(scope: CoroutineScope, onFetchComplete: (config: String?) -> Unit) {
        // CN reads the AEM dynamic config, while other countries read the "dynamic_screen_config"
        // key from remote config; both branches report through the same callback, which accepts
        // null.
        scope.launch(coroutineDispatcher) {

                    if (isChinaCountry) {
                        aemConfig.fetchDynamicConfig {
                            onFetchComplete(it)
                        }
                    } else {
                        onFetchComplete(remoteConfig.getHomeCategoryConfig("dynamic_screen_config"))
                    }

                }
    }

}
