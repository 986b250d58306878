/*
 * Fetches MilestoneGroupModel entries for one locale through the shared base fetch, matching
 * contentID against the "uid" field.
 */
package com.philips.cdp.ohc.tuscany.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.MilestoneGroupModel

class MilestoneGroupModelContainer : BaseModelContainer(MilestoneGroupModel::class.java) {

    suspend fun fetchMilestoneBasedOnContentId(contentID: String, locale: String): List<MilestoneGroupModel> {
        // filterIsInstance drops any element that is not a MilestoneGroupModel, so an empty list
        // means no match.
        return fetch(contentID, "uid", locale).filterIsInstance<MilestoneGroupModel>()
    }
}
