/*
 * Fetches CardsGroupModel entries for one locale through the shared base fetch, matching contentID
 * against the field named in UID.
 */
package com.philips.cdp.ohc.tuscany.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.CardsGroupModel

class CardsGroupModelContainer : BaseModelContainer(CardsGroupModel::class.java) {

    suspend fun fetchCardsGroupBasedOnContentId(contentID: String, locale: String): List<CardsGroupModel> {
        // filterIsInstance keeps only CardsGroupModel elements and yields an empty list when none
        // match.
        return fetch(contentID, UID, locale).filterIsInstance<CardsGroupModel>()
    }

    companion object {
        /**
         * This is the field name passed to fetch, so changing it changes which field contentID is
         * compared with.
         */
        private const val UID = "uid"
    }
}
