package com.philips.cdp.ohc.tuscany.config

import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import devices.CairoIssueDevices

internal class AemCacheConfigHelper(
    private val aemConfig: RemoteConfigLoader,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {

    /***
     * This method is used to get the cached value from AEM config
     ***/
    fun fetchAemConfig(): CairoIssueDevices? {
        val fetchedValue = aemConfig.getAppConfig()?.getCachedValue()
        // A cached value of any other type is treated as absent.
        val value = if (fetchedValue is CairoIssueDevices) fetchedValue else null
        TuscanyLog.i("AEMCacheConfigHelper", "AEM Config response: $value")
        return value
    }

    /***
     * This method is used to get the delete account value from AEM config in offline,
     * defaulting to true when the country config has no value
     ***/
    fun isDeleteAccountOffline(): Boolean {
        // Stays true when there is no country config or its title is null.
        var config = true
        val countryCode = sharedPreferencesHelper.generalPreference.countryCode
        // The result reflects the lambda only if it runs before this call returns; otherwise true
        // is returned.
        aemConfig.fetchCountryConfig(countryCode) {
            if (it != null) {
                val title = it.title
                if (title != null)
                    config = title.toBoolean()
            }
        }
        return config
    }
}
