/*
 * Fetches Bucket3ItemModel entries for one locale through the shared base fetch, matching the
 * selection against the "uid" field.
 */
package com.philips.cdp.ohc.tuscany.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.Bucket3ItemModel

class Bucket3ItemModelContainer : BaseModelContainer(Bucket3ItemModel::class.java) {

    suspend fun fetchContentBasedOnContentId(selection: String, locale: String): List<Bucket3ItemModel> {
        // filterIsInstance drops any element that is not a Bucket3ItemModel, so a lookup with no
        // match returns an empty list.
        return fetch(selection, "uid", locale).filterIsInstance<Bucket3ItemModel>()
    }
}
