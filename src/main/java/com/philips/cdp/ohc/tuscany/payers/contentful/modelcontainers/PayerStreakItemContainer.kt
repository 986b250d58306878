/*
 * Caches streak items fetched for a locale and returns the first one whose uid contains the
 * requested uid, or null.
 */
package com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.ContentResult

class PayerStreakItemContainer() : BaseModelContainer(ContentResult::class.java) {
    private var items: List<ContentResult>? = null

    suspend fun fetchContentBasedOnContentId(locale: String, uid: String): ContentResult? {
        if(items.isNullOrEmpty() || items?.isEmpty() == true) {
            val fetchedDetails = fetch(locale)
            // An empty fetch is not stored, so items stays null and the next call fetches again.
            if(fetchedDetails.isNotEmpty()) {
                items = fetchedDetails.filterIsInstance<ContentResult>()
            }
        }
        return items?.filter { it.uid.contains(uid) }?.firstOrNull()
    }
}
