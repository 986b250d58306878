/*
 * Keeps content sync settings, a local content database version and locale, and a first-launch
 * flag in a PreferenceStorage under the companion's keys, with each getter paired to one setter.
 */
package com.philips.cdp.ohc.utility.helper

class ContentfulPreference(val preferenceStorage: PreferenceStorage) {

    /**
     * Null when no environment id has been stored.
     */
    val contentfulEnvID: String?
        get() = preferenceStorage.getString(CONTENTFUL_ENV_ID, null)

    val lastContentFulSync: Long
        get() = preferenceStorage.getLong(CONTENTFUL_SYNC_TIME, 0L)

    val lastVaultSpaceDbVersion: Int
        get() = preferenceStorage.getInt(VAULT_SPACE_DB_VERSION, 0)

    /**
     * Typed non-null, and falls back to en-US when no locale has been stored.
     */
    val localeForVaultDb: String
        get() = preferenceStorage.getString(LOCALE_FOR_VAULT, "en-US")

    /**
     * Reads true until setFirstLaunch(false) is stored, so a fresh install counts as a first
     * launch.
     */
    val isFirstLaunch: Boolean
        get() = preferenceStorage.getBoolean(FIRST_LAUNCH, true)

    fun setContentfulEnvID(envID: String) {
        preferenceStorage.putString(CONTENTFUL_ENV_ID, envID)
    }

    fun setFirstLaunch(firstLaunch: Boolean) {
        preferenceStorage.putBoolean(FIRST_LAUNCH, firstLaunch)
    }

    fun setLastContentFulSync(timeStamp: Long) {
        preferenceStorage.putLong(CONTENTFUL_SYNC_TIME, timeStamp)
    }

    fun setLastVaultSpaceDbVersion(version: Int) {
        preferenceStorage.putInt(VAULT_SPACE_DB_VERSION, version)
    }

    fun setLocaleForVaultDb(locale: String) {
        preferenceStorage.putString(LOCALE_FOR_VAULT, locale)
    }

    companion object {
        const val CONTENTFUL_SYNC_TIME = "CONTENTFUL_SYNC_TIME"
        const val LOCALE_FOR_VAULT = "localeForVault"
        const val VAULT_SPACE_DB_VERSION = "vault_space_db_version"
        const val CONTENTFUL_ENV_ID = "contentful_env_id"
        const val FIRST_LAUNCH = "first_launch"
    }

}
