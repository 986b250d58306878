/*
 * Maps two-letter country codes to string resource ids for their names. The map is filled once in
 * init and only read afterwards. resolveCountry looks up one code and falls back to US when the
 * code is unknown. filterSupported keeps only the known codes from a list and returns them sorted
 * by code.
 */
package app.elvivik.support

import com.philips.cdp.ohc.tuscany.RegionConfig
import com.philips.ohc.sonicpro.R
import java.util.TreeMap

class CountryResources {
    /**
     * Keys are matched exactly and with case, so "gb" finds nothing even though "GB" is present.
     */
    private val countryToResource = HashMap<String, Int>()
    /**
     * Used by resolveCountry for any code missing from the map; it must stay a key that init puts
     * in the map.
     */
    private val defaultCountry = "US"

    /**
     * A key that is put twice, as EE and BR are here, just overwrites its entry with the same
     * resource, so the map still holds one entry per code.
     */
    init {

        // Each supported country must be added here
        countryToResource["GB"] = R.string.USR_Country_GB
        countryToResource["IN"] = R.string.USR_Country_IN
        countryToResource["US"] = R.string.USR_Country_US
        countryToResource["SA"] = R.string.USR_Country_SA
        countryToResource["BG"] = R.string.USR_Country_BG
        countryToResource["CZ"] = R.string.USR_Country_CZ
        countryToResource["DK"] = R.string.USR_Country_DK
        countryToResource["DE"] = R.string.USR_Country_DE
        countryToResource["GR"] = R.string.USR_Country_GR
        countryToResource["AR"] = R.string.USR_Country_AR
        countryToResource["ES"] = R.string.USR_Country_ES
        countryToResource["MX"] = R.string.USR_Country_MX
        countryToResource["EE"] = R.string.USR_Country_EE
        countryToResource["IR"] = R.string.USR_Country_IR
        countryToResource["AF"] = R.string.USR_Country_AF
        countryToResource["CA"] = R.string.USR_Country_CA
        countryToResource["FI"] = R.string.USR_Country_FI
        countryToResource["FR"] = R.string.USR_Country_FR
        countryToResource["HR"] = R.string.USR_Country_HR
        countryToResource["HU"] = R.string.USR_Country_HU
        countryToResource["ID"] = R.string.USR_Country_ID
        countryToResource["IT"] = R.string.USR_Country_IT
        countryToResource["KR"] = R.string.USR_Country_KR
        countryToResource["LT"] = R.string.USR_Country_LT
        countryToResource["LV"] = R.string.USR_Country_LV
        countryToResource["MG"] = R.string.USR_Country_MG
        countryToResource["MK"] = R.string.USR_Country_MK
        countryToResource["NO"] = R.string.USR_Country_NO
        countryToResource["NL"] = R.string.USR_Country_NL
        countryToResource["PL"] = R.string.USR_Country_PL
        countryToResource["PT"] = R.string.USR_Country_PT
        countryToResource["BR"] = R.string.USR_Country_BR
        countryToResource["RO"] = R.string.USR_Country_RO
        countryToResource["RU"] = R.string.USR_Country_RU
        countryToResource["SK"] = R.string.USR_Country_SK
        countryToResource["SI"] = R.string.USR_Country_SI
        countryToResource["AL"] = R.string.USR_Country_AL
        countryToResource["RS"] = R.string.USR_Country_RS
        countryToResource["SE"] = R.string.USR_Country_SE
        countryToResource["TH"] = R.string.USR_Country_TH
        countryToResource["TR"] = R.string.USR_Country_TR
        countryToResource["UA"] = R.string.USR_Country_UA
        countryToResource["VN"] = R.string.USR_Country_VN
        countryToResource["CN"] = R.string.USR_Country_CN
        countryToResource["HK"] = R.string.USR_Country_HK
        countryToResource["TW"] = R.string.USR_Country_TW
        countryToResource["JP"] = R.string.USR_Country_JP
        countryToResource["EE"] = R.string.USR_Country_EE
        countryToResource["IL"] = R.string.USR_Country_IL
        countryToResource["IE"] = R.string.USR_Country_IE
        countryToResource["GD"] = R.string.USR_Country_GD
        countryToResource["KZ"] = R.string.USR_Country_KZ
        countryToResource["MY"] = R.string.USR_Country_MY
        countryToResource["BR"] = R.string.USR_Country_BR
        countryToResource["MO"] = R.string.USR_Country_MO
        countryToResource["BE"] = R.string.USR_Country_BE
        countryToResource["LU"] = R.string.USR_Country_LU
        countryToResource["AU"] = R.string.USR_Country_AU
        countryToResource["NZ"] = R.string.USR_Country_NZ
        countryToResource["SG"] = R.string.USR_Country_SG
        countryToResource["AT"] = R.string.USR_Country_AT
        countryToResource["CH"] = R.string.USR_Country_CH
        countryToResource["AE"] = R.string.USR_Country_AE
        countryToResource["KW"] = R.string.USR_Country_KW
        countryToResource["ZA"] = R.string.USR_Country_ZA
        countryToResource["QA"] = R.string.USR_Country_QA
        countryToResource["LB"] = R.string.USR_Country_LB
        countryToResource["PH"] = R.string.USR_Country_PH
    }

    /**
     * Returns the code together with its resource, or the default instead. For example, "FR" gives
     * ("FR", USR_Country_FR), while "fr" or "XX" gives ("US", USR_Country_US), so callers must
     * read the code back from the pair rather than assume it is the one they passed in.
     */
    fun resolveCountry(countryCode: String): Pair<String, Int> {
        val resource = countryToResource[countryCode]
        return if (resource != null) {
            Pair(countryCode, resource)
        } else {
            // US is put in init, so the elvis fallback only takes effect if that entry is ever
            // removed from the map.
            Pair(
                defaultCountry,
                countryToResource[defaultCountry] ?: R.string.USR_Country_US,
            )
        }
    }

    /**
     * Defaults to the codes from RegionConfig. For example, ["US", "XX", "DE"] yields
     * {DE=USR_Country_DE, US=USR_Country_US}: the unknown code is dropped, a code repeated in the
     * input appears once, and an empty input gives an empty map.
     */
    fun filterSupported(
        countryList: Array<out String> = RegionConfig.countryCodes,
    ): TreeMap<String, Int> {
        // A TreeMap keeps the result ordered by country code, whatever the order of the input
        // list.
        val supported = TreeMap<String, Int>()
        for (code in countryList) {
            val resource = countryToResource[code]
            if (resource != null) {
                supported[code] = resource
            }
        }
        return supported
    }
}
