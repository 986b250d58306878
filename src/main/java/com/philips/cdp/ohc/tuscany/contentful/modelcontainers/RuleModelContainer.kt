/*
 * Fetches card details for a content id and locale through the inherited fetch. It keeps only
 * results that are CardDetail instances and returns them as a new list.
 */
package com.philips.cdp.ohc.tuscany.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail

class RuleModelContainer : BaseModelContainer(CardDetail::class.java) {

    /**
     * The list is empty when fetch yields nothing or yields no CardDetail entries.
     */
    suspend fun fetchCardBasedOnRuleId(contentID: String, locale: String): List<CardDetail> {
        val result = fetch(contentID, UID, locale)
        val list = ArrayList<CardDetail>()
        for (content: Any in result) {
            if (content is CardDetail) {
                list.add(content)
            }
        }
        return list
    }

    companion object {
        private const val UID = "uid"
    }
}
