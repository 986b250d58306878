/*
 * Tells whether the country code in the general preference is Japan or China, comparing it with
 * "JP" or "CN" and ignoring case, so "jp" also counts.
 */
package app.elvivik.support

import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

class CountryChecker(private val preferencesHelper: SharedPreferencesHelper) {

    fun isJapan(): Boolean {
        // Check App's data
        return "JP".equals(preferencesHelper.generalPreference.countryCode, ignoreCase = true)
    }

    fun isChina(): Boolean {
        // Check App's data
        return preferencesHelper.generalPreference.countryCode.equals("CN", ignoreCase = true)
    }

    companion object
}
