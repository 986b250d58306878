/*
 * Fetches greeting titles for a locale, caches them together with that locale, and returns the
 * first title whose uid contains the given uid.
 */
package com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers

import com.philips.cdp.ohc.tuscany.contentful.BaseModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.GreetingTitleModel

class PayersGreetingTitleContainer : BaseModelContainer(GreetingTitleModel::class.java) {

    private var titles: List<GreetingTitleModel>? = null
    private var titlesLocale: String? = null

    suspend fun fetchGreetingTitle(locale: String, uid: String): GreetingTitleModel? {
        // An empty list also triggers a refetch, so a locale that has no titles calls fetch on
        // every call.
        if (titles == null || titles!!.isEmpty() || titlesLocale != locale) {
            titles = fetch(locale).filterIsInstance<GreetingTitleModel>()
            titlesLocale = locale
        }
        // Picks the first title whose uid contains uid as a substring, not an exact match.
        return titles?.filter { it.uid.contains(uid) }?.firstOrNull()
    }
}
