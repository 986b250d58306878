/*
 * Collapses every Spanish or Portuguese locale to one regional variant and returns all others
 * unchanged.
 */
package com.philips.cdp.ohc.tuscany

object LocaleMapper {

    private const val POR_BR = "pt-BR"
    private const val ESP_MX = "es-MX"

    private fun resolveLocale(locale: String): String {
        return when {
            // For example, "pt-PT" becomes "pt-BR" and "es-ES" becomes "es-MX". Matching is
            // case-sensitive, so "PT" passes through normalizeLocale untouched.
            locale.startsWith("pt") -> portugueseLocale()
            else -> spanishLocale()
        }
    }

    private fun portugueseLocale(): String = POR_BR

    private fun spanishLocale(): String = ESP_MX

    fun normalizeLocale(matchinglocale: String): String {
        return when {
            matchinglocale.startsWith("es") || matchinglocale.startsWith("pt") -> resolveLocale(
                matchinglocale
            )

            else -> matchinglocale
        }
    }
}
