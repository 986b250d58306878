/*
 * Maps a locale tag written as language, hyphen, country (for example "de-DE") to a three-letter
 * code through one lookup function. The table is rebuilt as a fresh HashMap on each call and read
 * by an exact, case-sensitive key match, so "de_DE", "de-de" or a bare "de" find nothing. Several
 * tags share one code, and a tag missing from the table yields an empty string rather than null.
 */
package com.philips.cdp.digitalcare.prx

import java.util.HashMap

object LanguageCodes {

    /**
     * Callers get a non-null String in every case, and an empty result is how they detect an
     * unmapped locale, e.g. "en-GB", which has no entry.
     */
    fun getLangCodeMapped(localeCode: String): String {
        // The map is built locally on each call, so nothing is cached between lookups and no
        // shared state is touched.
        val listOfLangCode = HashMap<String, String>()
        listOfLangCode["ar-AE"] = "ARA"
        listOfLangCode["ar-BH"] = "ARA"
        listOfLangCode["ar-SA"] = "ARA"
        listOfLangCode["ar-EG"] = "ARA"
        listOfLangCode["ar-KW"] = "ARA"
        listOfLangCode["ar-LB"] = "ARA"
        listOfLangCode["ar-OM"] = "ARA"
        listOfLangCode["ar-QA"] = "ARA"
        // English has only this US entry, so other English tags fall through to the empty result.
        listOfLangCode["en-US"] = "AEN"
        listOfLangCode["es-AR"] = "ASP"
        listOfLangCode["pt-BR"] = "BRP"
        listOfLangCode["bg-BG"] = "BUL"
        listOfLangCode["cs-CZ"] = "CES"
        listOfLangCode["fr-CA"] = "CFR"
        listOfLangCode["da-DK"] = "DAN"
        listOfLangCode["de-DE"] = "DEU"
        listOfLangCode["el-CY"] = "ELL"
        listOfLangCode["el-GR"] = "ELL"
        listOfLangCode["es-ES"] = "ESP"
        listOfLangCode["et-EE"] = "EST"
        listOfLangCode["fa-AF"] = "FAS"
        listOfLangCode["fa-IR"] = "FAS"
        listOfLangCode["fi-FI"] = "FIN"
        listOfLangCode["fr-FR"] = "FRA"
        listOfLangCode["gd-GB"] = "GLA"
        listOfLangCode["he-IL"] = "HEB"
        listOfLangCode["hi-IN"] = "HIN"
        listOfLangCode["hr-HR"] = "HRV"
        listOfLangCode["hu-HU"] = "HUN"
        listOfLangCode["id-ID"] = "IND"
        listOfLangCode["it-IT"] = "ITA"
        listOfLangCode["ja-JP"] = "JPN"
        listOfLangCode["kk-KZ"] = "KAZ"
        listOfLangCode["ko-KR"] = "KOR"
        listOfLangCode["lv-LV"] = "LAV"
        listOfLangCode["lt-LT"] = "LIT"
        listOfLangCode["es-US"] = "LSP"
        listOfLangCode["ms-MY"] = "MSA"
        listOfLangCode["nl-NL"] = "NLD"
        // Both Norwegian written forms resolve to the same code.
        listOfLangCode["nb-NO"] = "NOR"
        listOfLangCode["nn-NO"] = "NOR"
        listOfLangCode["pl-PL"] = "POL"
        listOfLangCode["pt-PT"] = "POR"
        listOfLangCode["ro-RO"] = "RON"
        listOfLangCode["ru-RU"] = "RUS"
        listOfLangCode["sk-SK"] = "SLK"
        listOfLangCode["sl-SI"] = "SLV"
        // Country alone does not decide the result: "sr-BA" and "bs-BA" share the BA country yet
        // map to different codes.
        listOfLangCode["sr-BA"] = "SRP"
        listOfLangCode["sv-SE"] = "SWE"
        listOfLangCode["th-TH"] = "THA"
        listOfLangCode["tr-TR"] = "TUR"
        listOfLangCode["uk-UA"] = "UKR"
        listOfLangCode["vi-VN"] = "VIE"
        listOfLangCode["zh-CN"] = "ZHS"
        listOfLangCode["zh-TW"] = "ZHT"
        listOfLangCode["mk-MK"] = "MKD" // macedonia
        listOfLangCode["sq-AL"] = "ALB" // albania
        listOfLangCode["bs-BA"] = "BOS" // bosnia
        listOfLangCode["ur-IN"] = "URD"
        listOfLangCode["is-IS"] = "ICE" // Iceland
        listOfLangCode["my-MM"] = "MYA" // Myanmar
        listOfLangCode["mn-MN"] = "MON" // Mongolia
        listOfLangCode["ka-GE"] = "KAT" // Georgia
        listOfLangCode["az-AZ"] = "AZE" // Azerbaijan
        listOfLangCode["hy-AM"] = "HYE" // Armenia
        listOfLangCode["be-BY"] = "BEL" // Belarus
        listOfLangCode["ky-KG"] = "KIR" // Kyrgyzstan
        listOfLangCode["tg-TJ"] = "TGK" // Tajikistan
        listOfLangCode["tr-TR"] = "TUR" // Turkey
        listOfLangCode["tk-TM"] = "TUK" // Turkmenistan
        listOfLangCode["uz-UZ"] = "UZB" // Uzbekistan
        // The Elvis fallback turns a missing key into "" instead of null.
        return listOfLangCode[localeCode] ?: ""
    }

}
