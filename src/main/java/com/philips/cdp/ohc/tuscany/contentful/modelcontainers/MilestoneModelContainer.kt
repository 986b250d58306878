/*
 * Fetches MilestoneModel entries for one locale through the shared base fetch, matching contentID
 * against the "uid" field.
 */
package com.philips.cdp.ohc.tuscany.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.MilestoneModel

class MilestoneModelContainer : BaseModelContainer(MilestoneModel::class.java) {

    suspend fun fetchMilestoneBasedOnContentId(contentID: String, locale: String): List<MilestoneModel> {
        // filterIsInstance drops any element that is not a MilestoneModel, so an empty list means
        // no match.
        return fetch(contentID, "uid", locale).filterIsInstance<MilestoneModel>()
    }
}
