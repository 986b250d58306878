/*
 * Fixed settings for the Contentful space: space and environment ids, delivery token, locale
 * codes, app upgrade entry ids and the Vault database version. The ESMX space helper returns
 * SPACE_ID and DB_VERSION from its overrides.
 */
package com.philips.cdp.ohc.tuscany.contentful

object SpaceConstants {
    const val SPACE_ID = "YOUR_SPACE_ID"
    const val ENV_ID = "master"
    /**
     * DEFAULT_LOCALE and ENGLISH_US_LOCALE hold the same code, so switching one for the other
     * changes nothing.
     */
    const val DEFAULT_LOCALE = "en-US"
    const val ENGLISH_US_LOCALE = "en-US"
    const val SPANISH_MEXICAN_LOCALE = "es-MX"
    const val PORTUGUESE_LOCALE = "pt-PT"
    const val PORTUGUESE_BRAZIL_LOCALE = "pt-BR"
    const val CHINA_LOCALE = "zh-Hans"
    const val ENGLISH_INDIA_LOCALE = "en-IN"
    const val SPANISH_LOCALE = "es"
    const val TAIWAN_LOCALE = "zh-Hant-TW"
    const val TOKEN_ID = "YOUR_DELIVERY_TOKEN"

    const val MANDATORY_APP_UPGRADE_CONTENT_FUL_ID = "MandatoryAppUpgrade_Content_Azul_Android"
    const val NORMAL_APP_UPGRADE_CONTENT_FUL_ID = "NormalAppUpgrade_Content_Azul_Android"

    const val DB_VERSION = 20

    val SUPPORTED_LANGUAGES = arrayOf("en-US", "en-IN", "es-MX", "pt-BR")
}
