/*
 * Fetches the cards of one feature's content group, using the locale stored in the Contentful
 * preference.
 */
package com.philips.cdp.ohc.tuscany.new_feature

import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.CardsGroupModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

class NewFeatureHelper(
    private val cardsGroupModelContainer: CardsGroupModelContainer,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {
    suspend fun fetchFeatureContent(featureId: String?): List<CardDetail> {
        val localeForVaultDB = sharedPreferencesHelper.getContentfulPreference().localeForVaultDb
         // A null featureId is sent as an empty string, and only the first returned group is used.
         val model =   cardsGroupModelContainer
                .fetchCardsGroupBasedOnContentId(featureId.orEmpty(), localeForVaultDB).firstOrNull()
            // A missing group or card list gives an empty list, never null.
            return model?.cards ?: emptyList()

    }
}
