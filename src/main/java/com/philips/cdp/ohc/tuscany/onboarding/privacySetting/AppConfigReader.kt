/*
 * Reads a per-country value from the app configuration. getConfigJson fetches a property by key
 * and group and parses it as a JSON string, and getConfigValue looks inside it for the user's
 * country code.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting

import com.philips.platform.appinfra.appconfiguration.AppConfigurationInterface
import app.di.AppKoinModules
import dependencies.AppDependencies
import org.json.JSONObject

object AppConfigReader {
    fun getConfigValue(configKey: String = "apiKey", service: String = "PIM"): String {
        val jsonNameDefault = "default"
        val userPreferences = AppKoinModules.dependencies.preferences
        val currentKeyCountry = userPreferences.generalPreference.countryCode
        val configBlob = getConfigJson(configKey, service)
        // The country entry is preferred, and a blank or missing one falls back to "default", so
        // {"DE":"","default":"k"} with country DE gives "k". If there is no property at all, the
        // result is an empty string.
        return configBlob?.optString(currentKeyCountry)?.ifBlank { null }
            ?: configBlob?.optString(jsonNameDefault) ?: ""
    }

    fun getConfigJson(configValue: String, groupName: String): JSONObject? {
        val error = AppConfigurationInterface.AppConfigurationError()
        val value =
            AppDependencies.getInstance().configInterface.getPropertyForKey(configValue, groupName, error)
        // A non-null value that is not valid JSON makes the JSONObject constructor throw a
        // JSONException.
        return (value as String?)?.let { JSONObject(it) }
    }
}
