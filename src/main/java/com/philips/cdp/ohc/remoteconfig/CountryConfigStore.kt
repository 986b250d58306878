/*
 * Keeps country configurations in a map keyed by code, plus one untyped cached value. The map is
 * private and nothing here adds to it, so callers fill it through the map that getCountryConfigs
 * returns. Lookups fall back to the "AA" entry.
 */
package com.philips.cdp.ohc.remoteconfig

internal class CountryConfigStore {
    private val countryConfigs: HashMap<String, CountryConfig> = HashMap()
    private var cachedValue: Any? = null

    open class CountryConfig{
        var title: String? = null
        var name: String? = null
        var type: String? = null
        var description: String? = null
    }

    fun getCountryConfigs(): HashMap<String, CountryConfig> {
        return countryConfigs
    }

    fun getCountryConfig(country: String): CountryConfig? {
        var code = country
        // Any code not present, including one in another letter case, is swapped for "AA"; the
        // result is null if "AA" is absent too.
        if (!countryConfigs.containsKey(country)) {
            code = "AA"
        }
        return countryConfigs[code]
    }

    fun getCachedValue(): Any? {
        return cachedValue
    }

    fun setCachedValue(cachedValue: Any?) {
        this.cachedValue = cachedValue
    }

    companion object
}
