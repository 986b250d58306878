/*
 * Supplies promotion notifications for the user's current country, taken from remote config alone.
 * getSource reads the country code from general preferences, looks up that country's remote
 * config, and parses its PROMOTIONS_CONFIG object into a NotificationsResponse.
 */
package com.philips.cdp.ohc.remoteconfig

import com.google.gson.Gson
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.io.Serializable
import notifications.NotificationsResponse

class PromotionConfigImpl private constructor(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val remoteConfig: RemoteConfig
) : ConfigSource, Serializable {

    /**
     * The constructor is private; create is the only way to get an instance, and it exposes it as
     * a ConfigSource.
     */
    companion object FACTORY {
        fun create(sharedPreferencesHelper: SharedPreferencesHelper,
                   remoteConfig: RemoteConfig): ConfigSource {
            return PromotionConfigImpl(sharedPreferencesHelper, remoteConfig)
        }
    }

    private fun fetchCountryPromotions(countryCode: String): NotificationsResponse? {
        remoteConfig.getCountryConfig(countryCode)?.let {
            if (it.has("PROMOTIONS_CONFIG")) {
                TuscanyLog.v("RemoteConfig", "Fetched promotion config from firebase")
                return Gson().fromJson(
                    it.getJSONObject("PROMOTIONS_CONFIG").toString(),
                    NotificationsResponse::class.java
                )
            }
        }
        // Unlike product config there is no local asset fallback: a missing country config or
        // PROMOTIONS_CONFIG key gives null.
        return null
    }

    override fun getSource(): NotificationsResponse? {
        val countryCode = sharedPreferencesHelper.generalPreference.countryCode
        return fetchCountryPromotions(countryCode)
    }
}
