/*
 * Fetches PlainTextModel entries for one locale through the shared base fetch, matching contentID
 * against the "uid" field.
 */
package com.philips.cdp.ohc.tuscany.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.PlainTextModel

class PlainTextModelContainer : BaseModelContainer(PlainTextModel::class.java) {

    suspend fun fetchContentBasedOnContentId(contentID: String, locale: String): List<PlainTextModel> {
        // filterIsInstance drops any element that is not a PlainTextModel, so an empty list means
        // no match.
        return fetch(contentID, "uid", locale).filterIsInstance<PlainTextModel>()
    }
}
