/*
 * Fetches tutorial groups for a selection and locale through the inherited fetch, passing the
 * literal "uid" as the second argument.
 */
package com.philips.cdp.ohc.tuscany.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialGroupModel

class TutorialGroupModelContainer : BaseModelContainer(TutorialGroupModel::class.java) {
    suspend fun fetchContentBasedOnContentId(selection: String, locale: String): List<TutorialGroupModel> {
        val response = fetch(selection, "uid", locale)
        val list = ArrayList<TutorialGroupModel>()
        // Entries of any other type are skipped silently, so the returned list may be empty.
        for (content in response) {
            if (content is TutorialGroupModel) {
                list.add(content)
            }
        }
        return list
    }
}
