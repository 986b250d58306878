/*
 * Fetches GreetingModel entries for a locale through the locale-only form of the shared base
 * fetch.
 */
package com.philips.cdp.ohc.tuscany.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.GreetingModel

class GreetingModelContainer : BaseModelContainer(GreetingModel::class.java) {

    suspend fun fetchAllGreetings(locale: String): List<GreetingModel> {
        // No id or field is passed, and filterIsInstance drops any element of another type.
        return fetch(locale).filterIsInstance<GreetingModel>()
    }
}
