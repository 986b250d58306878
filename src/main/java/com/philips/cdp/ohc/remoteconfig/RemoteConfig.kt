package com.philips.cdp.ohc.remoteconfig

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Process-wide wrapper around the Firebase Remote Config instance. Get it through getOrCreate so
 * that init, and with it the first fetch, runs once per instance.
 */
class RemoteConfig private constructor() {

    private var remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    /**
     * Fetch state: -1 means no fetch has finished yet, 1 means the last fetchAndActivate
     * succeeded, and 0 means it failed.
     */
    private val configStatus = MutableStateFlow(-1)

    init {
        // 12 * 60 * 60 = 43200 seconds, so a fetch within 12 hours of the previous one is served
        // from cached values.
        setMinimumFetchInterval(12 * 60 * 60L)
        fetchConfig()
    }

    private fun isChina(sharedPreferencesHelper: SharedPreferencesHelper): Boolean =
        sharedPreferencesHelper.generalPreference.countryCode.equals("CN", ignoreCase = true)

    private fun resetFetchInterval() {
        setMinimumFetchInterval(12 * 60 * 60L)
    }

    /**
     * Retrieves a configuration value from the remote configuration source based on the provided type.
     *
     * @param configType The type of configuration to retrieve. Supported types are "termsAndConditions",
     *             "privacyVersion", and "deleteAccount".
     * @return The configuration value as a string if a matching key is found; otherwise, null.
     */
    fun getConfigByType(configType: String): Any? {
        // Unknown types give null. A known key that was never set gives Firebase's empty-string
        // default instead.
        return when (configType) {
            "termsAndConditions" -> remoteConfig.getString("terms_and_conditions_version")
            "privacyVersion" -> remoteConfig.getString("privacy_policy_version")
            "deleteAccount" -> remoteConfig.getString("delete_account")
            else -> null
        }
    }

    /**
     * Checks if the given key exists in the remote configuration.
     *
     * @param key The key to check for existence in the remote configuration.
     * @return True if the key exists, false otherwise.
     */
    fun hasKey(key: String): Boolean {
        // getAll merges in-app defaults with fetched values, so a key that exists only as a
        // default also counts.
        return remoteConfig.all.containsKey(key)
    }

    /**
     * Sets the minimum fetch interval for remote config updates. If the provided
     * interval is the same as the existing one, no action is taken.
     *
     * @param minimumFetchInterval The minimum time (in seconds) to wait before fetching
     *                             a new configuration from the server.
     */
    fun setMinimumFetchInterval(minimumFetchInterval: Long) {
        // check if minimum fetch interval is equals to remote config minimum fetch interval
        if (minimumFetchInterval == remoteConfig.info.configSettings.minimumFetchIntervalInSeconds) {
            return
        }
        val settings = remoteConfigSettings {
            this.setMinimumFetchIntervalInSeconds(minimumFetchInterval)
        }
        // The settings task is not awaited, so a fetch started right after this call may still use
        // the old interval.
        remoteConfig.setConfigSettingsAsync(settings)
    }

    /**
     * Saves a dynamic category configuration to shared preferences and invokes the given
     * callback when the configuration fetch is complete.
     *
     * @param sharedPreferencesHelper The utility for accessing shared preferences.
     * @param onFetchComplete An action to execute when the configuration fetch is complete.
     */
    fun saveDynamicCategoryConfig(
        sharedPreferencesHelper: SharedPreferencesHelper,
        onFetchComplete: () -> Unit
    ) {
        // This collector in GlobalScope ends after the first successful fetch. It gets the
        // current value at once, so the callback runs immediately if a fetch has already finished.
        // Until a fetch succeeds it runs on each change of status; a repeated equal value is not
        // emitted again.
        GlobalScope.launch {
            configStatus.transformWhile { status ->
                emit(status)
                status != 1
            }.collect { status ->
                if (status == 1 && !isChina(sharedPreferencesHelper)) {
                    // The home category JSON is saved only after a successful fetch and only when
                    // the country is not CN. A missing key stores null.
                    sharedPreferencesHelper.dynamicStreamPreference.homeCategoryList =
                        getHomeCategoryConfig("dynamic_screen_config")
                }
                // Runs on failure (0) as well as success (1), so callers continue with whatever
                // configuration is already stored.
                if (status != -1) {
                    onFetchComplete.invoke()
                }
            }
        }
    }

    fun clearInstance() {
        // The next getOrCreate builds a new instance and starts a new fetch. Collectors of the old
        // configStatus do not see that fetch.
        instance = null
    }

    /**
     * Fetches and activates the remote configuration, then updates the configuration
     * status and resets the minimum fetch interval.
     */
    fun fetchConfig() {
        // Fetch and activate the remote configuration
        remoteConfig.fetchAndActivate().addOnSuccessListener { result: Boolean ->
            // Handle success
            TuscanyLog.i("RemoteConfig", "fetchAndActivate success")
            configStatus.value = 1
            // Restores the 12-hour interval in case a caller lowered it through
            // setMinimumFetchInterval before this fetch.
            resetFetchInterval()
        }.addOnFailureListener { exception: Exception ->
            // Handle failure
            TuscanyLog.i("RemoteConfig", "fetchAndActivate failed")
            configStatus.value = 0
            resetFetchInterval()
        }
    }

    /**
     * Fetches and activates the remote configuration.
     *
     * @param callback A lambda function that is invoked with a boolean indicating
     *                 whether the fetch and activate operation was successful or not.
     */
    fun fetchConfigWithCallback(callback: (status: Boolean) -> Unit) {
        // Fetch and activate the remote configuration
        remoteConfig.fetchAndActivate().addOnSuccessListener { result: Boolean ->
            // Handle success
            TuscanyLog.i("RemoteConfig", "fetchAndActivate success")
            // The callback runs before the status changes, and unlike fetchConfig this path leaves
            // the fetch interval as it is.
            callback.invoke(true)
            configStatus.value = 1
        }.addOnFailureListener { exception: Exception ->
            // Handle failure
            TuscanyLog.i("RemoteConfig", "fetchAndActivate failed")
            callback.invoke(false)
            configStatus.value = 0
        }
    }

    /**
     * Retrieves all configuration values from the remote config source.
     *
     * @return A map of configuration keys and their corresponding values.
     */
    fun getAllConfigs(): Map<String, FirebaseRemoteConfigValue> {
        return remoteConfig.all
    }

    /**
     * Fetches and parses country-specific configuration from remote config.
     *
     * @param country The country code used to retrieve the corresponding configuration.
     * @return A [JSONObject] representing the country-specific configuration, or null if not found.
     */
    fun getCountryConfig(country: String): JSONObject? {
        // Only the presence of the key is checked. A value that is not valid JSON makes the
        // JSONObject constructor throw JSONException.
        return if (hasKey("Config_$country")) {
            JSONObject(remoteConfig.getString("Config_$country"))
        } else {
            null
        }
    }

    /**
     * Works like getCountryConfig, but for the "Config_Default" key.
     */
    fun getDefaultConfig(): JSONObject? {
        return if (hasKey("Config_Default")) {
            JSONObject(remoteConfig.getString("Config_Default"))
        } else {
            null
        }
    }

    /**
     * Returns the configuration status flow.
     *
     * @return A [MutableStateFlow] representing the current status of the configuration.
     */
    fun getConfigStatus(): MutableStateFlow<Int> {
        // Returns the mutable flow itself, so callers can also write the status that
        // saveDynamicCategoryConfig reacts to.
        return configStatus
    }

    /**
     * Gives null when the key is absent, whereas getString2 gives Firebase's empty-string default.
     */
    fun getHomeCategoryConfig(homeCategoryConfigKey: String): String? {
        return if (hasKey(homeCategoryConfigKey)) {
            remoteConfig.getString(homeCategoryConfigKey)
        } else {
            null
        }
    }

    fun getProgramConfig(programCode: String): String {
        // Logs the whole configuration map at verbose level on every call.
        TuscanyLog.v("RemoteConfig", "RemoteConfig json ${remoteConfig.all}")
        return remoteConfig.getString(programCode)

    }

    fun getString2(key: String): String = remoteConfig.getString(key)

    companion object {
        private var instance: RemoteConfig? = null

        // Creates the instance on first use, and construction starts the initial fetch.
        fun getOrCreate(): RemoteConfig {
            if (instance == null) {
                instance = RemoteConfig()
            }
            return instance as RemoteConfig
        }
    }
}
