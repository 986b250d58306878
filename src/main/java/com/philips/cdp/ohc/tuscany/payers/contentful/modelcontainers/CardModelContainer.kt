/*
 * Caches the card details fetched for a locale and looks one up by a partial uid match.
 */
package com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail

class CardModelContainer() : BaseModelContainer(CardDetail::class.java) {
    private var cards: List<CardDetail>? = null

    suspend fun fetchCardContent(contentId: String, locale: String): CardDetail? {
        if(cards == null || cards?.isEmpty() == true) {
            val fetchedDetails = fetch(locale)
            cards = fetchedDetails.filterIsInstance<CardDetail>()
        }
        // Matching is by substring, so contentId "c1" also matches uid "c10"; the first match in
        // fetch order wins.
        return cards?.filter { it.uid.contains(contentId) }?.firstOrNull()
    }
}
