/*
 * Fetches oral care content for a selection, its argument and a locale on every call, with no
 * cache, and returns the first result or null.
 */
package com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.OralCareContent

class OralCareGroupModelContainer() : BaseModelContainer(OralCareContent::class.java) {

    suspend fun fetchContentBasedOnRuleId(selection: String, selectionArgument: String, locale: String) : OralCareContent? {
        return fetch(selection, selectionArgument, locale).filterIsInstance<OralCareContent>().firstOrNull()
    }

}
