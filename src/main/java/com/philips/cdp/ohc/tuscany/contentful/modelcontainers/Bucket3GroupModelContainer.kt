/*
 * Fetches Bucket3GroupModel entries for one locale through the shared base fetch, matching the
 * selection against the "uid" field.
 */
package com.philips.cdp.ohc.tuscany.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.Bucket3GroupModel

class Bucket3GroupModelContainer : BaseModelContainer(Bucket3GroupModel::class.java) {

    suspend fun fetchContentBasedOnRuleId(selection: String, locale: String): List<Bucket3GroupModel> {
        // filterIsInstance drops any element that is not a Bucket3GroupModel, so a lookup with no
        // match returns an empty list.
        return fetch(selection, "uid", locale).filterIsInstance<Bucket3GroupModel>()
    }
}
