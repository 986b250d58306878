/*
 * Stores one Boolean flag per card id in PreferenceStorage, using a key built from a fixed prefix
 * plus the id; ids never marked read as not dismissed.
 */
package com.philips.cdp.ohc.utility.helper

internal class NewFeatureCardPreference (private val preferenceStorage: PreferenceStorage) {
    companion object {

    }

    fun markCardDismissed(id: String) {
        val key = "new_feature_card_dismissed_$id"
        preferenceStorage.putBoolean(key,true)
    }

    fun isCardDismissed(id: String): Boolean {
        val key = "new_feature_card_dismissed_$id"
        return preferenceStorage.getBoolean(key, false)
    }
}
