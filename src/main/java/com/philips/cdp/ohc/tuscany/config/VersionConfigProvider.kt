/*
 * Compares the privacy and terms-and-conditions versions in the remote configuration with those
 * saved in shared preferences, and reports which ones rose. fetchVersions gets the map from
 * ConfigFactory, onVersionsFetched picks out the two known keys, and recordVersion compares each
 * against its saved value and saves any higher one. In the callback's map, a key that rose holds
 * its new version, a key that did not rise holds null, and a key missing from the configuration
 * has no entry.
 */
package com.philips.cdp.ohc.tuscany.config

import com.philips.cdp.ohc.tuscany.TuscanyLogHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.CoroutineScope

internal class VersionConfigProvider(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val configFactory: ConfigFactory
) : TuscanyLogHelper() {
    /**
     * An empty configuration gives an empty map at once. Both values must be Double, because the
     * cast throws for any other type.
     */
    private fun onVersionsFetched(
        onFetchComplete: (HashMap<String, Double?>) -> Unit,
        provider: VersionConfigProvider,
        versions: HashMap<String, Any>
    ) {
        var resultMap = hashMapOf<String, Double?>()
        if (versions.isEmpty()) {
            onFetchComplete(resultMap)
            return
        }
        if (versions.contains(PRIVACY_VERSION)) {
            provider.recordVersion(versions[PRIVACY_VERSION] as Double, PRIVACY_VERSION, resultMap)
        }
        if (versions.contains(TERMS_AND_CONDITIONS)) {
            provider.recordVersion(versions[TERMS_AND_CONDITIONS] as Double, TERMS_AND_CONDITIONS, resultMap)
        }
        onFetchComplete(resultMap)
    }

    /**
     * Stored -1.0 and fetched 3.0: 3.0 is saved, curr becomes 3.0 and the result is null, so the
     * first fetch never reports a change. Stored 2.0 and fetched 3.0: 3.0 is saved and reported.
     * Stored 3.0 and fetched 2.0: nothing is saved and the result is null.
     */
    private fun recordVersion(
        version: Double,
        configType: String,
        resultMap: HashMap<String, Double?>
    ) {
        logInfo(HOME_LOGGING, "Fetched version details configType: $configType, version: $version")
        val or = getStoredVersion(configType)
        // -1.0 means nothing was stored yet, so the fetched version becomes the baseline.
        val curr = if (or == -1.0) {
            storeVersion(version, configType)
            version
        } else {
            or
        }
        logInfo(HOME_LOGGING, "configType: $configType, previousVersion: $curr, newVersion: $version")

        if (version > curr) {
            storeVersion(version, configType)
            resultMap[configType] = version
        } else {
            resultMap[configType] = null
        }
    }

    fun fetchVersions(
        scope: CoroutineScope,
        onFetchComplete: (HashMap<String, Double?>) -> Unit
    ) {
        configFactory.getConfiguration(scope, onFetchComplete = { versions ->
            onVersionsFetched(
                onFetchComplete,
                this,
                versions
            )
        })
    }

    /**
     * Any unknown type reads as 0.0; this class only passes the two constants.
     */
    fun getStoredVersion(configType: String): Double {
        return when (configType) {
            PRIVACY_VERSION -> sharedPreferencesHelper.generalPreference.privacyVersion
            TERMS_AND_CONDITIONS -> sharedPreferencesHelper.generalPreference.termsAndConditionsVersion
            else -> 0.0
        }
    }

    /**
     * Any other config type is ignored.
     */
    fun storeVersion(
        version: Double,
        configType: String
    ) {
        when (configType) {
            PRIVACY_VERSION -> sharedPreferencesHelper.generalPreference.privacyVersion = version
            TERMS_AND_CONDITIONS -> sharedPreferencesHelper.generalPreference.termsAndConditionsVersion = version
        }
    }

    companion object {
        private const val PRIVACY_VERSION = "privacyVersion"
        private const val TERMS_AND_CONDITIONS = "termsAndConditions"
        private const val HOME_LOGGING = "HOME..VersionConfig"
    }
}
